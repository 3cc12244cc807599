package app.math;

/**
 * Abstract so it cannot be instantiated; every member here is static.
 */
public abstract class MathConstantsKt {

   // Placeholders that carry the annotations of the PI and E properties
   public static void getPI$annotations() {}

   public static void getE$annotations() {}
}
