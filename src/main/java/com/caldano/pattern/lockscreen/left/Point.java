package com.caldano.pattern.lockscreen.left;

/**
 * A grid cell or a pixel position. Patterns are compared with List.equals and looked up in a
 * HashSet, so equality is by x and y.
 */
public class Point
{

    public int x, y;

    public Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public Point(Point other)
    {
        this(other.x, other.y);
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof Point))
            return false;
        Point point = (Point) other;
        return x == point.x && y == point.y;
    }

    @Override
    public int hashCode()
    {
        return 31 * x + y;
    }

    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ")";
    }
}
