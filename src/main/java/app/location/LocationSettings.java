/*
 * Immutable holder of one location-enabled flag, with value-based equality, hashing and string
 * form; every constructor ends in the one-flag constructor.
 */
package app.location;

public final class LocationSettings {
	
	public final boolean locationEnabled;
	
	public LocationSettings(){
		
		this(false);
	}
	
	public LocationSettings(
			boolean _locationEnabled
	){
		locationEnabled = _locationEnabled;
	}
	
	// передача параметра-заглушки, чтобы указать компилятору, что переданный аргумент является аргументом поумолчанию
	public LocationSettings(
			boolean _locationEnabled, int unused
	){
		// Bit 0 of the mask picks the default: mask 1 yields false even when true is passed, while
		// mask 0 keeps the argument.
		this(	(unused & 1) != 0 ? false : _locationEnabled	);
	}

	@Override
	public boolean equals(Object o){
		
		if( this == o )
			return true;
		
		if( !(o instanceof LocationSettings) )
			return false;
			
		LocationSettings obj = (LocationSettings)o;
		
		return	locationEnabled	 == obj.locationEnabled	 &&
				true;
	}
	
	@Override
	public int hashCode(){
		
		int result;

		// Equal objects share the flag, so true always hashes to 1 and false to 0, matching
		// equals.
		result = (locationEnabled ? 1 : 0);

		return result;
	}
	
	@Override
	public String toString(){
		
		return
			"LocationSettings("				+
			"locationEnabled="	+locationEnabled+
			")";
	}
}
