package com.ssjjsy.net;

/** Stand-in for the publisher SDK's exception. */
public class SsjjsyException extends Exception {
}
