package app.talritix.ui;

/**
 * Stateless, so one shared instance is reused; its callback ignores the argument.
 */
public final class NoOpListener implements h.b.b.a.a.w.c {
    public static final NoOpListener instance = new NoOpListener();

    @Override
    public final void a(h.b.b.a.a.w.b rewardItem) {
    }
}
