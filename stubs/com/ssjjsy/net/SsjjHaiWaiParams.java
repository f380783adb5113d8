package com.ssjjsy.net;

import java.util.HashMap;

/** Stand-in for the publisher SDK's result values, read by name. */
public class SsjjHaiWaiParams extends HashMap<String, String> {
}
