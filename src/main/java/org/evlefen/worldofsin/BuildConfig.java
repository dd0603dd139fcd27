package org.evlefen.worldofsin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
