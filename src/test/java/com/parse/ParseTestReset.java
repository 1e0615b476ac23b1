package com.parse;

/** Lets each test's app initialize Parse afresh: Parse.destroy is package-private. */
public class ParseTestReset {
    public static void destroy() {
        Parse.destroy();
    }
}
