/*
 * Record of one registration that QuoteClient.sendRegistration stores by sequence id; the
 * no-argument form marks the numbers as unset with Integer.MIN_VALUE, type None and total 1.
 */
package app.common.stock;

public class PendingRequest
{
	public int startIndex;
	public int batchCount;
	public RequestType type;
	public int total;

	public PendingRequest()
	{
		this.startIndex = Integer.MIN_VALUE;
		this.batchCount = Integer.MIN_VALUE;
		this.type = RequestType.None;
		this.total = 1;
	}

	public PendingRequest(int startIndex,
			              int batchCount,
			              RequestType type,
			              int total)
	{
		this.startIndex = startIndex;
		this.batchCount = batchCount;
		this.type = type;
		this.total = total;
	}
}
