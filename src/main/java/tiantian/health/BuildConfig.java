package tiantian.health;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
