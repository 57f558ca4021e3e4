package tomato;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayRangeIterator<T> implements Iterator<T> {
	private T[] arr;
	private int pos;
	private int end;
	
	public ArrayRangeIterator(T[] array) {
		// The array is referenced, not copied. Later writes to it are seen by the iterator.
		arr = array;
		pos = 0;
		end = arr.length;
	}
	
    /**
     * @param array		the underlying array
     * @param fromIn    index at which iteration will start (inclusive)
     * @param toEx		index at which iteration will stop (<b>ex</b>clusive)
     * @throws			<tt>IndexOutOfBoundsException</tt> if the following 
     *                  conditions are violated: <br>
     *           		(1) <tt>fromIn</tt> must be a position inside
     *					the array (between 0 and array.length)
     *           		(2) <tt>toEx</tt> must not exceed the arrays length
     */
    public ArrayRangeIterator(T[] array, int fromIn, int toEx) {		
		// fromIn may equal array.length, which gives an empty range. fromIn greater than toEx is
		// not rejected; hasNext() is then false at once.
		if (fromIn < 0 || fromIn > array.length)
		    throw new ArrayIndexOutOfBoundsException(fromIn);
		if (toEx < 0 || toEx > array.length) 
		    throw new ArrayIndexOutOfBoundsException(toEx);

		arr = array;
	    pos = fromIn;
	    end = toEx;
    }
    
       
    public boolean hasNext() { return pos < end; }

    /**
     * @throws  <tt>NoSuchElementException</tt> in case the end of the array is
     *          reached before of because of this call
     */
    public T next() {
	    if (!hasNext()) throw new NoSuchElementException();
	    return arr[pos++];
    }

    public void remove() { throw new UnsupportedOperationException(); }
}
