/*
 * Adds a client id, nickname, remark and nationality to the client profile. The id is passed up as
 * the profile identity and also kept as a string. Equality compares the id text, not identity
 * references.
 */
package app.account.model;

/**
 * client information with client id and nickname
 */
public class SecondaryClient
extends ClientProfile
{
	//---------------------------------------------------------------------------------------
	
	/**
	 * client id
	 */
	public final String clientId;
	
	public SecondaryClient()
	{
		super(null);
		this.clientId = "";
	}
	
	public SecondaryClient(String clientId)
	{
		super(clientId);
		// The identity is the constructor argument, so a null id becomes "".
		this.clientId = this.identity != null ? (String)this.identity : "";
	}
	
	@Override
	public Object clone()
	{
		return (SecondaryClient)super.clone();
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (other instanceof SecondaryClient)
			return ((SecondaryClient)other).clientId.equals(this.clientId);
		else
			return false;
	}
	
	//---------------------------------------------------------------------------------------
	
	/**
	 * nickname
	 */
	public String nickname = null;
	public String remark = null;
	public String nationality = null;
}
