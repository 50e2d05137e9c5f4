package demo;

/** A small class to try the plugin on. */
public class Shop {
  private int stock;

  public Shop(int stock) {
    this.stock = stock;
  }

  public int sell(int count) {
    if (count > stock) {
      throw new IllegalArgumentException("only " + stock + " left");
    }
    stock -= count;
    return stock;
  }

  public static String greet(String name) {
    return "Hello, " + name;
  }
}
