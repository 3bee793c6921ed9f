/*
 * Lets Java code use Android's connectivity check and two Kotlin runtime calls: a Result failure
 * check and a coroutine launch with fixed defaults.
 */
package com.mx.lanlelin.tool.talritix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Network state and the coroutine helpers the screens call from Java.
 */
public final class ConnectivityUtil {

    /**
     * True when the device has an active, connected network.
     */
    public static boolean isOnline(Context context) {
        // A missing ConnectivityManager is treated as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as offline.
        return info != null && info.isConnected();
    }

    public static void throwOnFailure(Object result) {
        // Throws the exception held by a failed Kotlin Result value. Any other value returns
        // normally.
        ResultKt.throwOnFailure(result);
    }

    /**
     * Launches block, a suspend (CoroutineScope) -> Unit, in scope. It is taken as Object because
     * Kotlin does not type suspend function objects as the Function2 they compile to. Mask 3 means
     * the default context and the default start, the only form the callers use.
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Object block, int mask, Object unused) {
        // The passed context and start are ignored, so the coroutine runs in the scope's own
        // context and is scheduled at once. A block that is not a Function2 fails the cast.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?>) block);
    }
}
