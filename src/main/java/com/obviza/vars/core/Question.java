/*
 * Holds one question: the operand, an anchor code, the values x, y and result, and the left and
 * right option lists. Lombok @Data adds getters and toString, and with every field final it adds
 * no setters. The hand-written equals and hashCode stop Lombok from generating its own. Both
 * compare all seven fields, with null handled for each reference.
 */
package com.obviza.vars.core;

import java.util.List;

import lombok.Data;

@Data
public class Question {

    /**
     * Codes meant for the anchor field; the constructor stores any int without checking it against
     * them.
     */
    public static final int ANCHOR_Y = 0;
    public static final int ANCHOR_X = 1;
    public static final int ANCHOR_RESULT = 2;

    private final Operand operand;
    private final int anchor;
    private final Integer x;
    private final Integer y;
    private final Integer result;
    /**
     * The constructor keeps the caller's list references, so changing those lists later changes
     * what equals and hashCode return.
     */
    private final List<Integer> optionsLeft;
    private final List<Integer> optionsRight;

    public Question(Operand operand, int anchor, Integer x, Integer y, Integer result, List<Integer> optionsLeft, List<Integer> optionsRight) {
        this.operand = operand;
        this.anchor = anchor;
        this.x = x;
        this.y = y;
        this.result = result;
        this.optionsLeft = optionsLeft;
        this.optionsRight = optionsRight;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int hash = 1;
        // Folds every field in a fixed order with multiplier 31, and null counts as 0, so objects
        // that equals matches always hash alike.
        hash = prime * hash + anchor;
        hash = prime * hash + ((operand == null) ? 0 : operand.hashCode());
        hash = prime * hash + ((optionsLeft == null) ? 0 : optionsLeft.hashCode());
        hash = prime * hash + ((optionsRight == null) ? 0 : optionsRight.hashCode());
        hash = prime * hash + ((result == null) ? 0 : result.hashCode());
        hash = prime * hash + ((x == null) ? 0 : x.hashCode());
        hash = prime * hash + ((y == null) ? 0 : y.hashCode());
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match, so an instance of a subclass never equals a Question.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Question other = (Question) obj;
        if (anchor != other.anchor) {
            return false;
        }
        // Enum constants are single instances, so comparing identity is enough.
        if (operand != other.operand) {
            return false;
        }
        // Two null lists count as equal; null against a non-null list does not.
        if (optionsLeft == null) {
            if (other.optionsLeft != null) {
                return false;
            }
        } else if (!optionsLeft.equals(other.optionsLeft)) {
            return false;
        }
        if (optionsRight == null) {
            if (other.optionsRight != null) {
                return false;
            }
        } else if (!optionsRight.equals(other.optionsRight)) {
            return false;
        }
        if (result == null) {
            if (other.result != null) {
                return false;
            }
        } else if (!result.equals(other.result)) {
            return false;
        }
        if (x == null) {
            if (other.x != null) {
                return false;
            }
        } else if (!x.equals(other.x)) {
            return false;
        }
        if (y == null) {
            if (other.y != null) {
                return false;
            }
        } else if (!y.equals(other.y)) {
            return false;
        }
        return true;
    }
}
