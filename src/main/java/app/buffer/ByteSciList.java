/*
 * Keeps a growable list of bytes together with two flags, whether the bytes ascend and whether
 * they are evenly spaced, plus the gap itself in step. Appends and inserts let the base list store
 * the bytes first, then call updateAfterAppend or updateAfterInsert, which test the new run on its
 * own and at each join with its neighbours. setByte and deleteRange can only clear flags, and
 * clear restores them. rangeValue is shared scratch: isLinearRange writes it and the update
 * methods read it straight after.
 */
package app.buffer;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import app.charting.modes.SearchMode;

public class ByteSciList extends ByteArrayList implements OrderedDataList
{
    public static final Parcelable.Creator CREATOR = new ByteSciListCreator();
    public boolean isLinear;
    public boolean isSorted;
    /**
     * Gap between neighbouring bytes while isLinear holds; new gaps are compared with it using a
     * tolerance of 1.25E-4 times step.
     */
    public double step;
    public double rangeValue;
    {
        // An empty list counts as ascending and evenly spaced with gap 1; after this the update
        // methods only clear the flags, and clear() alone sets them back.
        isSorted = true;
        isLinear = true;
        step = 1.0;
    }

    public ByteSciList(int capacity)
    {
        super(capacity);
    }

    @Override
    public boolean isSorted()
    {
        return isSorted;
    }

    @Override
    public boolean isLinear()
    {
        return isLinear;
    }

    /**
     * Order is tested only against the two neighbours, so this can clear isSorted but not set it;
     * any changed value in a list of two or more clears isLinear. Example: [1,2,3] with index 1
     * set to 5 gives 5 > 3, so isSorted goes false, and 5 != 2 clears isLinear.
     */
    @Override
    public byte setByte(int index, byte byteItem)
    {
        byte[] array = bytes;
        byte oldItem = array[index];

        ++modCount;
        array[index] = byteItem;
        if ((index > 0 && byteItem < array[index - 1]) || (index < count - 1 && byteItem > array[index + 1]))
        {
            isSorted = false;
        }
        if (byteItem != oldItem && count > 1)
        {
            isLinear = false;
        }
        return oldItem;
    }

    @Override
    public boolean insertArray(int index, byte[] byteArray, int len)
    {
        super.insertArray(index, byteArray, len);
        updateAfterInsert(index, len);
        return true;
    }

    @Override
    public boolean appendArray(byte[] byteArray, int len)
    {
        super.appendArray(byteArray, len);
        updateAfterAppend(len);
        return true;
    }

    @Override
    public void clear()
    {
        super.clear();
        isSorted = true;
        isLinear = true;
        step = 1D;
    }

    @Override
    public boolean appendValue(byte byteItem)
    {
        super.appendValue(byteItem);
        updateAfterAppend(1);
        return true;
    }

    @Override
    public boolean insertValue(int index, byte byteItem)
    {
        super.insertValue(index, byteItem);
        updateAfterInsert(index, 1);
        return true;
    }

    /**
     * Removing items cannot break ascending order, so isSorted is left alone, but spacing is not
     * rechecked and isLinear is cleared.
     */
    @Override
    public void deleteRange(int index, int number)
    {
        super.deleteRange(index, number);
        isLinear = false;
    }

    @Override
    public int search(Comparable value, SearchMode roundingMode)
    {
        // The sorted flag lets the search use the faster path for sorted bytes.
        return SciListUtil.a.byteFindIndex(bytes, 0, count, isSorted, (Byte)value, roundingMode);
    }

    public final boolean isLinearRange(int index, int length, double delta)
    {
        rangeValue = SciListUtil.a.byteEvenlySpacing(bytes, index, length, delta);
        return rangeValue > 0D;
    }

    /**
     * The new run is the last length bytes. Example: count 5 after appending 2 gives index 3; the
     * run must ascend and bytes[3] must be at least bytes[2].
     */
    public final void updateAfterAppend(int length)
    {
        if (!isSorted)
        {
            return;
        }

        int index = count - length;
        boolean sortedInternal = length == 1 || SciListUtil.a.byteIsSortedAscending(bytes, index, length);
        boolean sortedRanges = count <= 1 || index <= 0 || bytes[index] >= bytes[index - 1];

        isSorted = sortedInternal && sortedRanges;
        if (!isLinear)
        {
            return;
        }

        // A single appended byte skips isLinearRange, so rangeValue stays 1. The tolerance is far
        // below 1, the smallest nonzero difference between two byte gaps, so gaps must equal step.
        rangeValue = 1D;
        double delta = 1.25E-4 * step;

        boolean linearInternal = length == 1;
        linearInternal = linearInternal || isLinearRange(index, length, delta);
        if (!linearInternal)
        {
            isLinear = false;
            return;
        }

        // When a multi-item run joins existing bytes, its spacing must match the current step.
        if (count > length && length >= 2 && Math.abs(step - rangeValue) > delta)
        {
            isLinear = false;
            return;
        }

        // Once there are three or more bytes the gap across the join must match step; with only
        // two, any nonzero gap becomes step. Example: [5] then append 7 gives count 2 and gap 2,
        // so step becomes 2.
        if (index > 0)
        {
            double stepValue = bytes[index] - bytes[index-1];
            if (count > 2)
            {
                if (Math.abs(stepValue - step) > delta)
                {
                    isLinear = false;
                    return;
                }
            }
            else if (stepValue == 0D)
            {
                isLinear = false;
                return;
            }

            step = stepValue;
        }
        else
        {
            step = rangeValue;
        }

    }

    /**
     * Same checks as updateAfterAppend, but the run bytes[index..endIndex] may have neighbours on
     * both sides. Example: [0,2] with step 2, insertValue(2, 4): 4 >= 2 keeps it sorted, the left
     * gap 2 matches step, and there is no right neighbour.
     */
    public final void updateAfterInsert(int index, int length)
    {
        if (!isSorted)
        {
            return;
        }

        boolean sortedInternal = length == 1 || SciListUtil.a.byteIsSortedAscending(bytes, index, length);
        int endIndex = index+length-1;
        boolean sortedRanges = (index == 0 || bytes[index] >= bytes[index - 1]);
        sortedRanges = sortedRanges && (endIndex >= count - 1 || bytes[endIndex] <= bytes[endIndex + 1]);
        isSorted = sortedInternal&&sortedRanges;
        if(!isLinear)
        {
            return;
        }

        rangeValue = 1D;
        double delta = 1.25E-4* step;
        boolean linearInternal = length == 1 || isLinearRange(index, length, delta);

        if (!linearInternal)
        {
            isLinear = false;
            return;
        }

        if (count > length && length >= 2 && Math.abs(step - rangeValue) > delta)
        {
            isLinear = false;
            return;
        }

        double stepValue;
        if (index > 0)
        {
            stepValue = bytes[index] - bytes[index - 1];
            if (count > 2)
            {
                if (Math.abs(stepValue - step) > delta)
                {
                    isLinear = false;
                    return;
                }
            }
            else if (stepValue == 0D)
            {
                isLinear = false;
                return;
            }

            step = stepValue;
        }

        // Checked after the left join may have replaced step, so both gaps must agree with each
        // other.
        if (endIndex < count - 1)
        {
            stepValue = bytes[endIndex + 1] - bytes[endIndex];
            if (count > 2)
            {
                if (Math.abs(stepValue - step) > delta)
                {
                    isLinear = false;
                    return;
                }
            }
            else if (stepValue == 0D)
            {
                isLinear = false;
                return;
            }

            step = stepValue;
        }
        else if (index == 0)
        {
            // Reached only when the run starts at 0 and reaches the end, so the run is the whole
            // list and its own spacing becomes step.
            step = rangeValue;
        }
    }

}
