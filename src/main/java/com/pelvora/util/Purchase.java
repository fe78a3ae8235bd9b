package com.pelvora.util;

/**
 * An in-app purchase. Userinfo keeps one; nothing reads its members yet.
 */
public class Purchase {
}
