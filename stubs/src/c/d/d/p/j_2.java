package c.d.d.p;

/**
 * Stand-in for a Firebase task listener (Firebase is not rebuilt here).
 */
public interface j_2 {
}
