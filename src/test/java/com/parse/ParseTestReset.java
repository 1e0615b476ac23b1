package com.parse;

/** Lets each test's app initialize Parse afresh: Parse.destroy is package-private. */
public class ParseTestReset {
    public static void destroy() {
        // The queue of the previous test's app went with that app; it can't be shut down twice
        Parse.eventuallyQueue = null;
        Parse.destroy();
    }
}
