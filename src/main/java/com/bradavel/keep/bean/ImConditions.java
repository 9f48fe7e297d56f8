/*
 * Wraps one ImAndCondition, read through getAnd, whose sweet_level, coin and energy thresholds
 * start at 0. There is no setter for and, so it stays null unless assigned by code in this package
 * or set reflectively.
 */
package com.bradavel.keep.bean;

public class ImConditions {
    ImAndCondition and;

    public ImAndCondition getAnd() {
        return and;
    }

    /**
     * Static nested, so it can be created without an enclosing ImConditions instance.
     */
    public static class ImAndCondition {
        int sweet_level = 0;
        int coin = 0;
        int energy = 0;

        public int getCoin() {
            return coin;
        }

        public int getEnergy() {
            return energy;
        }

        public int getSweet_level() {
            return sweet_level;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setEnergy(int energy) {
            this.energy = energy;
        }

        public void setSweet_level(int sweet_level) {
            this.sweet_level = sweet_level;
        }
    }
}
