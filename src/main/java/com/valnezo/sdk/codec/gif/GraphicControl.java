/*
 * Holds the fields of one GIF graphic control block as GifBlockIo.readGraphicControl parses them,
 * with the disposal method as an enum mapped from its three-bit code.
 */
package com.valnezo.sdk.codec.gif;

public class GraphicControl {
    public enum DisposalMethod {
        NOT_SPECIFIED(0),
        DO_NOT_DISPOSE(1),
        RESTORE_TO_BACKGROUND_COLOR(2),
        RESTORE_TO_PREVIOUS(3);

        private int code;

        private DisposalMethod(int i) {
            this.code = i;
        }

        /**
         * Code 0 and codes 4 to 7 all map to NOT_SPECIFIED.
         */
        public static DisposalMethod fromCode(int i) {
            if (i == 1) {
                return DO_NOT_DISPOSE;
            }
            if (i == 2) {
                return RESTORE_TO_BACKGROUND_COLOR;
            }
            if (i != 3) {
                return NOT_SPECIFIED;
            }
            return RESTORE_TO_PREVIOUS;
        }

        /**
         * Returns a new array on every call, so callers cannot change a shared one.
         */
        public static DisposalMethod[] allValues() {
            return (DisposalMethod[]) values().clone();
        }

        public int getCode() {
            return this.code;
        }
    }

    public int delay;
    public DisposalMethod disposal;
    public boolean userInput;
    /**
     * Set to -1 when the block's transparency flag is clear.
     */
    public int transparentIndex;
}
