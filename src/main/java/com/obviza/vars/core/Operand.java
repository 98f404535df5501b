/*
 * Four integer operators, each with helpers that build a random equation x op y = result for a
 * given level. A question generator can start from an anchor value (getAnchorResult or
 * getAnchorX), then pick the matching operand with getRandomXByResult or getRandomYByX, and solve
 * for the last one with inverseApply or inverseApplyY. The ranges keep the values positive and
 * mostly within 99, and the divisor lists make division exact. All random picks share one Random.
 */
package com.obviza.vars.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum Operand {
    ADD,
    SUBSTRUCT,
    MULTIPLY,
    DIVIDE;

    private static final Random rand = new Random();

    public int apply(int x, int y) {
        switch (this) {
            case ADD:
                return x + y;
            case SUBSTRUCT:
                return x - y;
            case MULTIPLY:
                return x * y;
            case DIVIDE:
                // Integer division truncates, so 7 / 2 gives 3, and a y of 0 throws
                // ArithmeticException.
                return x / y;
        }
        return 0;
    }

    /**
     * Solves for y from x and result: for ADD, 5 + y = 12 gives 7, and for DIVIDE, 12 ÷ y = 3
     * gives 4.
     */
    public int inverseApply(int x, int result) {
        if (this == ADD) {
            return result - x;
        } else if (this == SUBSTRUCT) {
            return x - result;
        } else if (this == MULTIPLY) {
            return result / x;
        } else if (this == DIVIDE) {
            return x / result;
        } else {
            return 0;
        }
    }

    /**
     * Solves for x from y and result: for SUBSTRUCT, x - 4 = 6 gives 10, and for DIVIDE, x ÷ 3 = 4
     * gives 12.
     */
    public int inverseApplyY(Integer y, Integer result) {
        if (this == ADD) {
            return result - y;
        } else if (this == SUBSTRUCT) {
            return y + result;
        } else if (this == MULTIPLY) {
            return result / y;
        } else if (this == DIVIDE) {
            return y * result;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        switch (this) {
            case ADD:
                return " + ";
            case SUBSTRUCT:
                return " - ";
            case MULTIPLY:
                return " x ";
            case DIVIDE:
                return " \u00f7 ";
            default:
                return null;
        }
    }

    public static Operand getRandomOperand(int level) {

        // Picks by index in declaration order: level 1 allows ADD and SUBSTRUCT, level 2 adds
        // MULTIPLY, and level 3 and up allows all four.
        final int maxValue = Math.min(4, level + 1);

        Operand[] operands = Operand.values();
        return operands[rand.nextInt(maxValue)];
    }

    public int getMinByResult(int result) {
        switch (this) {
            case SUBSTRUCT:
                return result + 1;
            case MULTIPLY:
                return result / 2;
            case DIVIDE:
                return result * 2;
        }
        return 0;
    }

    public int getMaxByResult(int result) {
        switch (this) {
            case ADD:
                return result - 1;
            case SUBSTRUCT:
                return 99;
            case MULTIPLY:
                return 99;
            case DIVIDE:
                return 99;
        }
        return 0;
    }

    public int getAnchorResult(int level) {
        switch (this) {
            case ADD:
                // Sums run from 10 to min(level*10+9, 99), so level 1 gives 10..19.
                return getIntInRange(10, Math.min(level * 10 + 9, 99));
            case SUBSTRUCT:
                return getIntInRange(1, level * 10);
            case MULTIPLY:
                // The product of two small factors, so at level 1 the result is (2..4) times
                // (2..3).
                return getIntInRange(2, Math.min(level * 2 + 2, 10)) * getIntInRange(2, Math.min(level * 2 + 1, 9));
            case DIVIDE:
                // The result here is the quotient, from 2 up to min(level+4, 9).
                return getIntInRange(2, Math.min(level + 4, 9));
        }
        return 0;
    }

    private static int getIntInRange(int min, int max) {
        // Inclusive at both ends: with min 2 and max 5, nextDouble times 4 truncates to 0..3, and
        // adding 2 gives 2..5.
        return (int) (rand.nextDouble() * (max - min + 1)) + min;
    }

    public int getRandomXByResult(Integer res, int level) {
        switch (this) {
            case ADD:
                // x stays below res, so y = res - x is at least 1.
                return getIntInRange(1, res - 1);
            case SUBSTRUCT:
                // x lies above res, so y = x - res is positive; x is capped at 99.
                int max = Math.min(res + level * 10, 99);
                int min = res + 1;
                return getIntInRange(min, max);
            case MULTIPLY:
                // Only divisors of res from 2 to 10, so y = res / x is exact; res 12 gives 2, 3, 4
                // or 6.
                List<Integer> optional = new ArrayList<Integer>();
                for (int i = 2; i <= 10; i++) {
                    if (res % i == 0) {
                        optional.add(i);
                    }
                }

                return optional.get(rand.nextInt(optional.size()));
            case DIVIDE:
                int MAX = Math.min(99, level * 9 * res);
                int MIN = 2;
                // x is a multiple of res: at level 1 with res 3, MAX is 27, the range is 2..9, and
                // x is 6..27, so x ÷ y = res divides exactly.
                return getIntInRange(MIN, MAX / res - (MAX % res)) * res;
        }
        return 0;
    }

    public int getAnchorX(int level) {
        switch (this) {
            case ADD:
                return getIntInRange(1, level * 10);
            case SUBSTRUCT:
                return getIntInRange(10, Math.min((level + 1) * 10, 99));
            case MULTIPLY:
                return getIntInRange(2, 9);
            case DIVIDE:
                return getIntInRange(2, Math.min(level * 2 + 2, 10)) * getIntInRange(2, Math.min(level * 2 + 1, 9));
        }
        return 0;
    }

    public int getRandomYByX(Integer x, int level) {
        switch (this) {
            case ADD:
                // y is capped at 99 - x, so the sum stays within 99.
                return getIntInRange(1, Math.min(level * 10, 99 - x));
            case SUBSTRUCT:
                int maxY = x - 1;
                // The result x - y then lands between 1 and level*10.
                int minY = Math.max(1, x - level * 10);
                return getIntInRange(minY, maxY);

            case MULTIPLY:
                return getIntInRange(2, 9);
            case DIVIDE:
                List<Integer> dividers = new ArrayList<Integer>();
                // Divisors only up to x/2, so the quotient is at least 2; x = 12 gives 2, 3, 4 or
                // 6.
                for (int i = 2; i <= x / 2; i++) {
                    if (x % i == 0) {
                        dividers.add(i);
                    }
                }

                return dividers.get(rand.nextInt(dividers.size()));
        }
        return 0;
    }
}
