/*
 * Subtracts one to turn an install type into an array slot, e.g. texture 3 gives index 2. Nothing
 * checks the range.
 */
package common.math;

/**
 * Index arithmetic shared by the preview screens.
 */
public class IndexMath {

    /**
     * Turns an install type (1 map, 2 addon, 3 texture, 4 skin, 5 seed) into the index of that
     * type in MapsUtils' parallel arrays (0 to 4).
     */
    public static int toIndex(int installType) {
        return installType - 1;
    }
}
