package com.quadalin.lockscreen.eagle;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
