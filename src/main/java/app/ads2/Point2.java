package app.ads2;

/** Точка с целочисленными координатами. */
public class Point2 {
   /**
    * The fields are public and mutable, and the getters add no checks.
    */
   public int x;
   public int y;

   public Point2(int x, int y) {
      this.x = x;
      this.y = y;
   }

   /** Координата Y. */
   public int getY() {
      return y;
   }

   /** Координата X. */
   public int getX() {
      return x;
   }
}
