package com.base.common;

import java.util.Random;

/**
 * Makes the like and love counts shown beside entries and stories.
 */
public final class CountGenerator {
    private static final Random random = new Random();

    public static int generate() {
        // Range 100 to 999 inclusive: nextInt(900) gives 0 to 899.
        return 100 + random.nextInt(900);
    }
}
