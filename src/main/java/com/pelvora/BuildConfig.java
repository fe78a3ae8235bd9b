package com.pelvora;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
