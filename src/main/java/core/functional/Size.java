/*
 * Immutable pair of integer width and height, with shared ZERO and UNIT instances. equals compares
 * both fields and requires exactly the same class.
 */
package core.functional;

public final class Size {

    public static final Size ZERO = new Size(0, 0);
    public static final Size UNIT = new Size(1, 1);

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Size size = (Size) o;
        return height == size.height && width == size.width;
    }

    @Override
    public int hashCode() {
        // Computes 31 * width + height, so 2 by 3 hashes to 65; equal sizes always hash alike.
        int result = width;
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        return "Size{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
