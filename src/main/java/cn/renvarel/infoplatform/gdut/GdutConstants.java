package cn.renvarel.infoplatform.gdut;

/**
 * Holds no members; final, so it cannot be subclassed.
 */
public final class GdutConstants {
}
