/*
 * Builds random unlock patterns on a square grid. setGridSize lists the grid points row by row,
 * the length setters bound the pattern size, and generatePattern walks from a random start, each
 * step picking at random among unvisited points it can reach. With the constructor's zero values
 * it returns an empty list.
 */
package com.caldano.pattern.lockscreen.left;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PatternGenerator
{

    protected List<Point> points;
    protected Random random = new Random();
    protected int size, minLength, maxLength;

    public PatternGenerator()
    {
        super();
        setGridSize(0);
        setMinLength(0);
        setMaxLength(0);
    }

    /**
     * Euclid's algorithm, smaller value first; gcd(2, 4) computes 4 % 2 = 0 and returns 2. A
     * negative input can give a negative result, hence the caller's abs.
     */
    public static int gcd(int a, int b)
    {
        int temp;
        if (b <= a)
        {
            temp = b;
            b = a;
            a = temp;
        }
        while (a != 0)
        {
            temp = b % a;
            b = a;
            a = temp;
        }
        return b;
    }

    public List<Point> generatePattern()
    {
        List<Point> pattern = new ArrayList<Point>();
        if (maxLength < 1)
            return pattern;
        else
        {
            List<Point> remaining = new ArrayList<Point>(points);
            // With size 3, min 4 and max 9, the length is nextInt(6) + 4, so 4 to 9.
            int max = (int) Math.min(maxLength, Math.pow(this.size, 2.0));
            int length = random.nextInt(max - minLength + 1) + minLength;
            Point point = remaining.remove(random.nextInt(remaining
                    .size()));
            pattern.add(point);
            for (int i = 1; i < length; i++)
            {
                List<Point> potential = new ArrayList<Point>(remaining);
                for (int j = 0; j < potential.size(); j++)
                {
                    Point end = potential.get(j);
                    // Skips candidates whose segment crosses an unvisited point: from (0,0) to
                    // (2,2), n = 2 and (1,1) is checked. Dividing by n is exact since it divides
                    // both offsets.
                    Point line = new Point(end.x - point.x, end.y - point.y);
                    int n = Math.abs(gcd(line.x, line.y));
                    if (n > 1)
                    {
                        for (int m = 1; m < n; m++)
                        {
                            Point between = new Point(point.x + line.x / n * m,
                                    point.y + line.y / n * m);
                            if (remaining.contains(between))
                            {
                                potential.remove(j);
                                j--;
                                break;
                            }
                        }
                    }
                }
                point = potential.get(random.nextInt(potential.size()));
                // Removing the choice keeps each point in the pattern at most once.
                remaining.remove(point);
                pattern.add(point);
            }
            return pattern;
        }
    }

    public void setGridSize(int size)
    {
        List<Point> list = new ArrayList<Point>();
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                list.add(new Point(x, y));

        points = list;
        this.size = size;
    }

    public void setMinLength(int min)
    {

        minLength = min;
    }

    public void setMaxLength(int max)
    {
        maxLength = max;
    }

}
