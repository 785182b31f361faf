package candle.kjr.util;

import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Properties;

/**
 * @ngs.title <P><FONT SIZE="+2">Affinity</FONT></P>
 *
 * <P>An affinity is a set of 258 bits, written as a string of 43 characters
 * with 6 bits per character.
 * <p>
 * An affinity consists of three partitions:
 * <ol><p>
 * <li>systems (bits 0 to 191),
 * <p>
 * <li>versions (bits 192 to 203), and
 * <p>
 * <li>features (bits 204 to 257).
 * <p>
 * </ol>
 * <p>
 * The partition constants (Systems, Versions, Features, SystemsFeatures,
 * SystemsVersions, VersionsFeatures and All) select the partitions an
 * operation works on.  An optional application map relates application
 * names, affinities and application ids.
 */

public class Affinity
  implements Cloneable
{

  /**
    * @ngs.func Affinity(String)
    * @ngs.sdesc Constructs an Affinity from a String.
    * @ngs.param (optional) String aff affinity string specification.  If null,
    * an empty Affinity is constructed instead
    * @ngs.exc AffinityException thrown for an illegal affinity string specification.
   */
  public Affinity(String aff) throws AffinityException
  {
    if (aff != null)
      this._bits = toBits(aff);
    else
      this._bits = (BitSet) _allZeros.clone();
  }

  /**
    * @ngs.func Affinity()
    * @ngs.sdesc Constructs an empty Affinity.
   */
  public Affinity()
  {
    this._bits = new BitSet (AFFINITY_BITS);
  }

  /**
    * @ngs.func Affinity(Affinity)
    * @ngs.sdesc Constructs an Affinity from another Affinity.
    * @ngs.param (required) Affinity aff affinity to construct from.
   */
  public Affinity(Affinity aff)
  {
      this._bits = (BitSet)(aff._bits.clone());
  }

  private Affinity(BitSet bits)
  {
      this._bits = (BitSet)(bits.clone());
  }

  private Affinity and (BitSet aff)
  {
    this._bits.and(aff);
    return this;
  }

  /**
    * @ngs.func and(Affinity)
    * @ngs.sdesc Ands this bitset with another bitset, and returns this Affinity.
    * @ngs.param (required) Affinity aff affinity to `and' with.
    * @ngs.return (ThisType) this Affinity with the result of the operation.
    * @ngs.usage statement
	 @ngs.branch BasicUsage Examples
	 Affinity result= new Affinity(aff1).and(aff2);
	 @ngs.branch BasicUsage end
   */
  public Affinity and (Affinity aff)
  {
    this._bits.and(aff._bits);
    return this;
  }

  /**
    * @ngs.func allClear()
    * @ngs.sdesc returns true if all the bits in the global partition are clear
    * @ngs.return (boolean) boolean
   */
  public boolean allClear()
  {
    return this.allClear(Systems);
  }

  /**
    * @ngs.func allClear(int)
    * @ngs.sdesc returns true if all the bits in the partition are clear.
    * @ngs.param (required) int part partition which is one of Systems, Versions, Features,
    * SystemsVersions, SystemsFeatures, VersionsFeatures, or All
    * @ngs.return (boolean) boolean
   */
  public boolean allClear(int part)
  {
    Affinity parts = new Affinity();

    Affinity aff = new Affinity(this);

    switch (part)
      {
      case Systems:
	parts.setAllSystems();
	break;
      case Versions:
	parts.setAllVersions();
	break;
      case Features:
	parts.setAllFeatures();
	break;
      case SystemsVersions:
	parts.setAllSystems();
	parts.setAllVersions();
	break;
      case SystemsFeatures:
	parts.setAllSystems();
	parts.setAllFeatures();
	break;
      case VersionsFeatures:
	parts.setAllVersions();
	parts.setAllFeatures();
	break;
      case All:
	parts.setAll(All);
	break;
      default:
	break;
      }

    return  (aff.and(parts).equals(_allZeros));

  }

  /**
    * @ngs.func allSet()
    * @ngs.sdesc returns true if all the bits in the global partition are set.
    * @ngs.return (boolean) boolean
   */
  public boolean allSet()
  {
    return this.allSet(Systems);
  }

  /**
    * @ngs.func allSet(int)
    * @ngs.sdesc returns true if all the bits in the partition are set.
    * @ngs.param (required) int part partition which is one of Systems, Versions, Features,
    * SystemsVersions, SystemsFeatures, VersionsFeatures, or All
    * @ngs.return (boolean) boolean
   */
  public boolean allSet(int part)
  {
    Affinity parts = new Affinity();

    Affinity aff = new Affinity(this);

    // set the partitions that are not checked, so only the given ones decide
    switch (part)
      {
      case Systems:
	parts.setAllVersions();
	parts.setAllFeatures();
	break;
      case Versions:
	parts.setAllSystems();
	parts.setAllFeatures();
	break;
      case Features:
	parts.setAllSystems();
	parts.setAllVersions();
	break;
      case SystemsVersions:
	parts.setAllFeatures();
	break;
      case SystemsFeatures:
	parts.setAllVersions();
	break;
      case VersionsFeatures:
	parts.setAllSystems();
	break;
      case All:
	parts.clearAll(All);
	break;
      default:
	break;
      }

    return  (aff.or(parts).equals(_allOnes));

  }

  /**
    * @ngs.func bitsPerChar()
    * @ngs.sdesc returns the number of bits used to specify each character.
    * @ngs.return (int) bits used for each character.
   */

  static public int bitsPerChar()
  {
    return BITS_PER_CHAR;
  }

  /**
    * @ngs.func clearAll()
    * @ngs.sdesc clears all of the bits in the global partition.
   */
  public void clearAll()
  {
    clearAll (Systems);
  }

  /**
    * @ngs.func clearAll(int)
    * @ngs.sdesc clears all of the bits in the partition.
    * @ngs.param (required) int part partition which is one of Systems, Versions, Features,
    * SystemsVersions, SystemsFeatures, VersionsFeatures, or All
   */

  public void clearAll(int part)
  {
    switch (part)
      {
      case Systems:
	clearAllSystems();
	break;

      case Versions:
	clearAllVersions();
	break;

      case Features:
	clearAllFeatures();
	break;

      case SystemsVersions:
	clearAllSystems();
	clearAllVersions();
	break;

      case SystemsFeatures:
	clearAllSystems();
	clearAllFeatures();
	break;

      case VersionsFeatures:
	clearAllVersions();
	clearAllFeatures();
	break;

      case All:
	clearAllSystems();
	clearAllVersions();
	clearAllFeatures();
	break;

      default:
	break;
      }

  }

  /**
    * @ngs.func clearAllFeatures()
    * @ngs.sdesc clears all features in the affinity.
   */
  public void clearAllFeatures ()
  {
    this.and (_System_Version_Bits);
  }

  /**
    * @ngs.func clearAllSystems()
    * @ngs.sdesc clears all systems in the affinity.
   */
  public void clearAllSystems ()
  {
    this.and(_Version_Feature_Bits);
  }

  /**
    * @ngs.func clearAllVersions()
    * @ngs.sdesc clears all versions in the affinity.
   */
  public void clearAllVersions ()
  {
    this.and (_System_Feature_Bits);
  }

  public Object clone () {
    return new Affinity (this._bits);
  }

  /**
    * @ngs.func equals(Object)
    * @ngs.sdesc returns true if this affinity equals the Object specified.
    * @ngs.param (required) Object obj Object to check for equality with.
    * @ngs.return (boolean) true if this affinity equals the object specified.
   */
  public boolean equals (Object obj)
  {
    if (obj instanceof Affinity)
      return ((this._bits.equals (((Affinity)obj)._bits)));
    else if (obj instanceof BitSet)
      return (this._bits.equals (obj));
    else
      return false;
  }

  /**
    * @ngs.func features()
    * @ngs.sdesc retrieves all features from the affinity and returns an affinity with
    * only those set.
    * @ngs.return (Affinity) features only from the affinity.
   */
  public Affinity features ()
  {
    Affinity features_bits = new Affinity();

    features_bits.setAllFeatures();

    return new Affinity(this).and (features_bits);
  }

  /**
    * @ngs.func featuresLength()
    * @ngs.sdesc returns the number of characters needed to describe the
    * features.
    * @ngs.return (int) length
   */
  static public int featuresLength()
  {
    return AFFINITY_FEATURES_LENGTH;
  }

  /**
    * @ngs.func get(int)
    * @ngs.sdesc just a wrapper; does a get of the bit for the affinity
    * @ngs.param (required) int index of element to get.
    * @ngs.return (boolean) value of bit at the index.
   */
  public boolean get (int index)
  {
    return this._bits. get (index);
  }

  /**
    * @ngs.func getAffinity(String)
    * @ngs.sdesc returns a derived Affinity using an application name.
    * @ngs.param (required) String applicationName name of application to find affinity for.
    * @ngs.return (Affinity) Affinity for the application, or null if there is no match.
   */
  static public Affinity getAffinity(String applicationName)
  {
    Affinity aff = null;
    if(appMapHelper != null)
      aff = appMapHelper.getAffinity( applicationName );
    return aff;
  }

  /**
    * @ngs.func getApplicationId(String)
    * @ngs.sdesc returns the identifier of the application with the given affinity string.
   */
  static public String
     getApplicationId(String affinityString)
  {
    String appId = "";
    if(appMapHelper != null)
      appId = appMapHelper.getApplicationId(affinityString);
    return appId;
  }

  /**
    * @ngs.func getApplicationId(Affinity)
    * @ngs.sdesc returns the identifier of the application with the given affinity.
   */
  static public String
     getApplicationId(Affinity affinity)
  {
    return affinity.getApplicationId();
  }

  /**
    * @ngs.func getApplicationId()
    * @ngs.sdesc returns the identifier of the application that uses
    * this affinity.
   */
  public String
     getApplicationId()
  {
    String appId = "";
    if(appMapHelper != null)
      appId = appMapHelper.getApplicationId(this);
    return appId;
  }

  /**
    * @ngs.func getApplicationMap()
    * @ngs.sdesc returns an Array of name/value
    * com.objectspace.jgl.Pairs: the name is the name
    * of the application, the value is the affinity.
    * @ngs.return (com.objectspace.jgl.Array) the name/value map.
   */
  static public Array getApplicationMap()
  {
    Array result = null;
    if(appMapHelper != null)
      result = appMapHelper.getApplicationMap(null);
    return result;
  }

  /**
    * @ngs.func getApplicationName(String)
    * @ngs.sdesc returns the name of the application that corresponds to
    * the affinity string given.
    * @ngs.param (required) String applicationId the affinity string of the application.
    * @ngs.return (String) the name of the application.
   */
  static public String
     getApplicationName(String applicationId)
  {
    String result = "";
    if(appMapHelper != null)
      result = appMapHelper.getApplicationName(applicationId);
    return result;
  }

  /**
    * @ngs.func getApplicationName(Affinity)
    * @ngs.sdesc returns the name of the application that corresponds to
    * the affinity given.
    * @ngs.param (required) Affinity affinity the affinity of the application.
    * @ngs.return (String) the name of the application that has the affinity given.
   */
  static public String
     getApplicationName(Affinity affinity)
  {
    return affinity.getApplicationName();
  }

  /**
    * @ngs.func getApplicationName()
    * @ngs.sdesc returns the name of the application for this affinity.
    * @ngs.return (String) the name of the application that has this affinity.
   */
  public String
     getApplicationName()
  {
    String result = "";
    if(appMapHelper != null)
      result = appMapHelper.getApplicationName(this);
    return result;
  }

  /**
    * @ngs.func getInstalledApplicationMap(com.objectspace.jgl.Array)
    * @ngs.sdesc returns an Array of name/value
    * com.objectspace.jgl.Pairs: the name is the name
    * of the application, the value is the affinity.  Only includes those applications
    * whose upper case id is contained in the given Array.
    * @ngs.param (required) com.objectspace.jgl.Array cmdOutput : ids of the installed applications.
    * @ngs.return (com.objectspace.jgl.Array) the name/value map.
   */
  public static Array getInstalledApplicationMap(Array cmdOutput)
  {
    Array result = null;
    if(appMapHelper != null)
      result = appMapHelper.getApplicationMap(cmdOutput);
    return result;
  }

  /**
    * @ngs.func globalAffinity()
    * @ngs.sdesc returns an affinity with all systems set, and no versions or features.
    * @ngs.return (Affinity) a global Affinity.
   */
  public static Affinity globalAffinity()
  {
    return new Affinity( _Just_System_Bits );
  }

  public int hashCode () {
    return this._bits.hashCode ();
  }

  /**
    * @ngs.func intersectsWith(Affinity,int)
    * @ngs.sdesc returns true if the affinity given intersects with this affinity's
    * specified partition.
    * @ngs.param (required) Affinity aff affinity to check for intersection with.
    * @ngs.param (optional) int partition partition which is one of Systems, Versions, Features,
    * SystemsVersions, SystemsFeatures, VersionsFeatures, or All
    * @ngs.return (boolean) true if the affinity does intersect with this Affinity.
    * @ngs.usage statement
	 @ngs.branch BasicUsage Examples
	 boolean result= aff1.intersectsWith(aff2);
	 @ngs.branch BasicUsage end
   */
  public boolean intersectsWith(Affinity aff, int partition)
  {
    boolean result;

    Affinity argument = new Affinity(aff);

    Affinity thisAff = new Affinity(this);

    switch (partition) {
    case Systems:
      argument.clearAllVersions();
      thisAff.clearAllVersions();

      argument.clearAllFeatures();
      thisAff.clearAllFeatures();
      break;
    case Versions:
      argument.clearAllSystems();
      thisAff.clearAllSystems();

      argument.clearAllFeatures();
      thisAff.clearAllFeatures();
      break;
    case Features:
      argument.clearAllSystems();
      thisAff.clearAllSystems();

      argument.clearAllVersions();
      thisAff.clearAllVersions();
      break;
    case SystemsVersions:
      argument.clearAllFeatures();
      thisAff.clearAllFeatures();
      break;
    case SystemsFeatures:
      argument.clearAllVersions();
      thisAff.clearAllVersions();
      break;
    case VersionsFeatures:
      argument.clearAllSystems();
      thisAff.clearAllSystems();
      break;
    case All:
      break;
    default:
      break;
    }

    //allClear returns true if two affinities don't `intersect'.
    //if allClear is True, return False; otherwise return True.
    if ( thisAff.and(argument).allClear(All) )
      result = false;
    else
      result = true;

    return result;

  }

  /**
    * @ngs.func intersectsWith(Affinity)
    * @ngs.sdesc returns true if the affinity given intersects with this affinity.
    * @ngs.param (required) Affinity aff affinity to check for intersection with.
    * @ngs.return (boolean) true if the affinity does intersect with this Affinity.
   */
  public boolean intersectsWith(Affinity aff)
  {
    return intersectsWith(aff, Systems);
  }

  /**
    * @ngs.func isValid(String)
    * @ngs.sdesc Returns true if the affinity string can be converted
    * to the affinity's internal BitSet form.
    * @ngs.param (required) String affinityString affinity string.
    * @ngs.return (boolean) true if the affinity string is good.
    * @ngs.usage statement
	 @ngs.branch BasicUsage Examples
	 if ( Affinity.isValid("gwup") )
	 {
	   System.out.println("gwup is valid.");
	 }
	 @ngs.branch BasicUsage end
   */
  static public boolean isValid ( String affinityString )
  {
     try {
	toBits(affinityString);
     } catch (AffinityException ae) {
	return false;
     }

     return true;
  }

  /**
    * @ngs.func length()
    * @ngs.sdesc returns the number of characters it takes to describe the affinity.
    * @ngs.return (int) length.
   */
  static public int length()
  {
    return AFFINITY_LENGTH;
  }

  /**
    * @ngs.func loadApplicationMap(String,String,String)
    * @ngs.sdesc loads the Application Map Helper object for the given
    * parameters.
    * @ngs.param (required) String mapDir directory where name-to-affinity map &amp;
    * affinity-to-id map are located.
    * @ngs.param (required) String appMapFileName simple name of name-to-affinity map file.
    * @ngs.param (required) String idMapFileName simple name of affinity-to-id map file.
   */
  static public void loadApplicationMap(String mapDir, String appMapFileName, String idMapFileName)
  {
    if(appMapHelper == null){
      appMapHelper = ApplicationMapHelper.make(mapDir,
					       appMapFileName,	// "simpleName of application map"
					       idMapFileName	// "simpleName of application id map"
					       );
    }
  }

  /**
	* @ngs.func matchSubset(Affinity)
	* @ngs.sdesc return true if some of the bits in the given Affinity
	* are set in this Affinity (!this=disjoint)
	* @ngs.param (required) Affinity aff1, the Affinity we are comparing this Affinity against.
	* @ngs.returns boolean true if the any set intersection of aff1 with this Affinity is nonempty.
	*/
  public boolean matchSubset(Affinity aff)
  {
    BitSet temp;

    // Copy this affinity's bits into a temporary,
    // compute the intersection of the two bitsets
    // and see what we have.

    temp=(BitSet)this._bits.clone();
    temp.and(aff._bits);

    return( !temp.equals( _allZeros ));

  }

  private Affinity or (BitSet aff)
  {
    this._bits.or(aff);
    return this;
  }

  /**
    * @ngs.func or(Affinity)
    * @ngs.sdesc Ors this bitset with another bitset, and returns this Affinity.
    * @ngs.param (required) Affinity aff affinity to `or' with.
    * @ngs.return (ThisType) this Affinity with the result of the operation.
    * @ngs.usage statement
	 @ngs.branch BasicUsage Examples
	 Affinity result= new Affinity(aff1).or(aff2);
	 @ngs.branch BasicUsage end
   */
  public Affinity or (Affinity aff)
  {
    return this.or(aff._bits);
  }

  /**
    * @ngs.func properSetOf(Affinity,int)
    * @ngs.sdesc returns true if this affinity is a subset of the other for
	 * the partition specified.
    * @ngs.param (required) Affinity aff affinity to check subset with.
    * @ngs.param (optional) int partition partition which is one of Systems, Versions, Features,
    * SystemsVersions, SystemsFeatures, VersionsFeatures, or All.
    * @ngs.return (boolean) true if this affinity is a subset of the other.
    * @ngs.usage statement
	 @ngs.branch BasicUsage Examples
	 boolean result= topLevelAff.properSetOf(nestedAff,SystemsFeatures);
	 @ngs.branch BasicUsage end
   */
  public boolean properSetOf(Affinity aff, int partition)
  {
    Affinity thisAff = new Affinity(this);

    Affinity argument = new Affinity(aff);

    boolean result = false;

    if ( (!thisAff.allClear(partition)) && (!argument.allClear(partition)) )
    {

    switch (partition)
	  {
    case Systems:
      argument.clearAllVersions();
      thisAff.clearAllVersions();

      argument.clearAllFeatures();
      thisAff.clearAllFeatures();
      break;
    case Versions:
      argument.clearAllSystems();
      thisAff.clearAllSystems();

      argument.clearAllFeatures();
      thisAff.clearAllFeatures();
      break;
    case Features:
      argument.clearAllSystems();
      thisAff.clearAllSystems();

      argument.clearAllVersions();
      thisAff.clearAllVersions();
      break;
    case SystemsVersions:
      argument.clearAllFeatures();
      thisAff.clearAllFeatures();
      break;
    case SystemsFeatures:
      argument.clearAllVersions();
      thisAff.clearAllVersions();
      break;
    case VersionsFeatures:
      argument.clearAllSystems();
      thisAff.clearAllSystems();
      break;
    case All:
      break;
    default:
      break;
    }

      //return true if thisAff `and' argument is equal to thisAff
      result = new Affinity(thisAff).and(argument).equals(thisAff);
    }

    return result;
  }

  /**
    * @ngs.func properSetOf(Affinity)
    * @ngs.sdesc returns true if this affinity is a subset of the other.
    * @ngs.param (required) Affinity aff affinity to check subset with.
    * @ngs.return (boolean) true if this affinity is a subset of the other.
    * @ngs.usage statement
	 @ngs.branch BasicUsage Examples
	 boolean result= topLevelAff.properSetOf(nestedAff);
	 @ngs.branch BasicUsage end
   */
  public boolean properSetOf(Affinity aff)
  {
    return properSetOf(aff, Systems);
  }

  /**
    * @ngs.func setAll(int)
    * @ngs.sdesc sets all of the bits in the partition.
    * @ngs.param (required) int part partition which is one of Systems, Versions, Features,
    * SystemsVersions, SystemsFeatures, VersionsFeatures, or All
   */

  public void setAll(int part)
  {
    switch (part)
      {
      case Systems:
	setAllSystems();
	break;

      case Versions:
	setAllVersions();
	break;

      case Features:
	setAllFeatures();
	break;

      case SystemsVersions:
	setAllSystems();
	setAllVersions();
	break;

      case SystemsFeatures:
	setAllSystems();
	setAllFeatures();
	break;

      case VersionsFeatures:
	setAllVersions();
	setAllFeatures();
	break;

      case All:
	setAllSystems();
	setAllVersions();
	setAllFeatures();
	break;

      default:
	break;
      }

  }

  /**
    * @ngs.func setAll()
    * @ngs.sdesc sets all of the bits in the global partition.
   */
  public void setAll()
  {
    setAll (Systems);
  }

  /**
    * @ngs.func setAllFeatures()
    * @ngs.sdesc sets all features in the affinity.
   */
  public void setAllFeatures ()
  {
    this.or (this._Just_Feature_Bits);
  }

  /**
    * @ngs.func setAllSystems()
    * @ngs.sdesc sets all systems in the affinity.
   */
  public void setAllSystems ()
  {
    this.or (this._Just_System_Bits);
  }

  /**
    * @ngs.func setAllVersions()
    * @ngs.sdesc sets all versions in the affinity.
   */
  public void setAllVersions ()
  {
    this.or (this._Just_Version_Bits);
  }

  /**
    * @ngs.func superSetOf(Affinity,int)
    * @ngs.sdesc returns true if this affinity is a superset of the other for
	 * the partition specified.
    * @ngs.param (required) Affinity aff affinity to check superset with.
    * @ngs.param (optional) int partition partition which is one of Systems, Versions, Features,
    * SystemsVersions, SystemsFeatures, VersionsFeatures, or All.
    * @ngs.return (boolean) true if this affinity is a superset of the other.
    * @ngs.usage statement
	 @ngs.branch BasicUsage Examples
	 boolean result= topLevelAff.superSetOf(nestedAff,SystemsFeatures);
	 @ngs.branch BasicUsage end
   */
  public boolean superSetOf(Affinity aff, int partition)
  {
    Affinity thisAff = new Affinity(this);

    Affinity argument = new Affinity(aff);

    boolean result = false;

    if ( (!thisAff.allClear(partition)) && (!argument.allClear(partition)) )
    {

    switch (partition)
	  {
    case Systems:
      argument.clearAllVersions();
      thisAff.clearAllVersions();

      argument.clearAllFeatures();
      thisAff.clearAllFeatures();
      break;
    case Versions:
      argument.clearAllSystems();
      thisAff.clearAllSystems();

      argument.clearAllFeatures();
      thisAff.clearAllFeatures();
      break;
    case Features:
      argument.clearAllSystems();
      thisAff.clearAllSystems();

      argument.clearAllVersions();
      thisAff.clearAllVersions();
      break;
    case SystemsVersions:
      argument.clearAllFeatures();
      thisAff.clearAllFeatures();
      break;
    case SystemsFeatures:
      argument.clearAllVersions();
      thisAff.clearAllVersions();
      break;
    case VersionsFeatures:
      argument.clearAllSystems();
      thisAff.clearAllSystems();
      break;
    case All:
      break;
    default:
      break;
    }

      //return true if thisAff `and' argument is equal to argument
      result = thisAff.and(argument).equals(argument);
    }

    return result;
  }

  /**
    * @ngs.func superSetOf(Affinity)
    * @ngs.sdesc returns true if this affinity is a superset of the other.
    * @ngs.param (required) Affinity aff affinity to check superset with.
    * @ngs.return (boolean) true if this affinity is a superset of the other.
   */
  public boolean superSetOf(Affinity aff)
  {
    return superSetOf(aff, Systems);
  }

  /**
    * @ngs.func systemLength()
    * @ngs.sdesc returns the number of characters it takes to describe the systems.
    * @ngs.return (int) length of systems.
   */
  static public int systemLength()
  {
    return AFFINITY_SYSTEM_LENGTH;
  }

  /**
    * @ngs.func systems()
    * @ngs.sdesc retrieves all systems from the affinity and returns an affinity with
    * only those set.
    * @ngs.return (Affinity) systems only from the affinity.
   */
  public Affinity systems ()
  {
    Affinity systems_bits = new Affinity();

    systems_bits.setAllSystems();

    return new Affinity (this).and(systems_bits);
  }

  /**
    * @ngs.func toBits(String)
    * @ngs.sdesc converts the affinity string to a bitset.
    * @ngs.param (required) String aff String to construct the Affinity from.
    * @ngs.return (BitSet) the result of the conversion.
   */
  static protected BitSet toBits ( String aff ) throws AffinityException
  {
    BitSet result = new BitSet( AFFINITY_BITS );

    int length = aff.length();
    int offset = 0;
    int index;

    if ( length > AFFINITY_LENGTH )
      length = AFFINITY_LENGTH;

    for ( int i = 0 ; i < length ; i++ )
    {
      char c = aff.charAt(i);

      index = _charValues.indexOf(c);

      if ( index == -1 )
	throw new AffinityException("Illegal character '" + c +"' at pos "+ new Integer(i) +" in affinity: "+aff);
      else
      {
	// each character holds 6 bits, most significant bit first
	for ( int value = 0 ; value < BITS_PER_CHAR ; value++ )
	{
	  if ( (index & _lastBit) != 0 )
	    result.set(offset);

	  index <<= 1;
	  offset++;

	}

      }

    }

    return result;
  }

  /**
    * @ngs.func toString()
    * @ngs.sdesc converts the bits of the affinity into a String.
    * @ngs.return (String) String.
   */
  public String toString ()
  {
    StringBuffer sb = new StringBuffer (AFFINITY_LENGTH);
    int value = 0;
    for ( int i = 0 ; i < AFFINITY_LENGTH ; i++ )
    {
      value = 0;

      for ( int j = 0 ; j < BITS_PER_CHAR ; j++ )
      {
	value <<= 1;

        if (this._bits.get((i*BITS_PER_CHAR)+j) == true)
	  value++;
      }

      sb.append (_charValues.charAt(value) );

    }

    return sb.toString();
  }

  /**
    * @ngs.func versionLength()
    * @ngs.sdesc returns the number of characters needed to describe the version.
    * @ngs.return (int) length
   */
  static public int versionLength()
  {
    return AFFINITY_VERSION_LENGTH;
  }

  /**
    * @ngs.func versions()
    * @ngs.sdesc retrieves all versions from the affinity and returns an affinity with
    * only those set.
    * @ngs.return (Affinity) versions only from the affinity.
   */
  public Affinity versions ()
  {
    Affinity versions_bits = new Affinity();

    versions_bits.setAllVersions();

    return new Affinity(this).and (versions_bits);
  }

  private Affinity xor (BitSet aff)
  {
    this._bits.xor(aff);
    return this;
  }

  /**
    * @ngs.func xor(Affinity)
    * @ngs.sdesc Exclusive-ors this bitset with another bitset, and returns this Affinity.
    * @ngs.param (required) Affinity aff affinity to `xor' with.
    * @ngs.return (ThisType) this Affinity with the result of the operation.
    * @ngs.usage statement
	 @ngs.branch BasicUsage Examples
	 Affinity result= new Affinity(aff1).xor(aff2);
	 @ngs.branch BasicUsage end
   */
  public Affinity xor (Affinity aff)
  {
    return this.xor (aff._bits);
  }

  private BitSet _bits;

  static private final int AFFINITY_BITS = 258;
  static private final int BITS_PER_CHAR = 6;

  /**
    * @ngs.field int Systems
    * @ngs.descript Constant value indicating a partition to operate on.
   */
  static public final int Systems = 0;
  /**
    * @ngs.field int Versions
    * @ngs.descript Constant value indicating a partition to operate on.
   */
  static public final int Versions = 1;
  /**
    * @ngs.field int Features
    * @ngs.descript Constant value indicating a partition to operate on.
   */
  static public final int Features = 2;
  /**
    * @ngs.field int SystemsFeatures
    * @ngs.descript Constant value indicating a partition to operate on.
   */
  static public final int SystemsFeatures = 3;
  /**
    * @ngs.field int SystemsVersions
    * @ngs.descript Constant value indicating a partition to operate on.
   */
  static public final int SystemsVersions = 4;
  /**
    * @ngs.field int VersionsFeatures
    * @ngs.descript Constant value indicating a partition to operate on.
   */
  static public final int VersionsFeatures = 5;
  /**
    * @ngs.field int All
    * @ngs.descript Constant value indicating a partition to operate on.
   */
  static public final int All = 6;

  static private final int lastPartition = All;

  static private final int AFFINITY_LENGTH = AFFINITY_BITS/BITS_PER_CHAR;
  static private final int FEATURE_BITS = 54;
  static private final int VERSION_BITS = 12;
  static private final int SYSTEM_BITS = 192;
  static private final int START_OF_SYSTEM_BITS = 0;
  static private final int START_OF_VERSION_BITS = START_OF_SYSTEM_BITS + SYSTEM_BITS;
  static private final int START_OF_FEATURE_BITS = START_OF_VERSION_BITS + VERSION_BITS;
  static private final int AFFINITY_SYSTEM_LENGTH = SYSTEM_BITS / BITS_PER_CHAR;
  static private final int AFFINITY_VERSION_LENGTH = VERSION_BITS / BITS_PER_CHAR;
  static private final int AFFINITY_FEATURES_LENGTH = FEATURE_BITS / BITS_PER_CHAR;

  static private final String _charValues ="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz*#";

  static private final int _lastBit = 32;

  static private final BitSet _Just_System_Bits = new BitSet (AFFINITY_BITS);
  static private final BitSet _Just_Feature_Bits = new BitSet (AFFINITY_BITS);
  static private final BitSet _Just_Version_Bits = new BitSet (AFFINITY_BITS);
  static private final BitSet _System_Version_Bits = new BitSet (AFFINITY_BITS);
  static private final BitSet _System_Feature_Bits = new BitSet (AFFINITY_BITS);
  static private final BitSet _Version_Feature_Bits = new BitSet (AFFINITY_BITS);
  static private final BitSet _allZeros = new BitSet(AFFINITY_BITS);
  static private final BitSet _allOnes = new BitSet(AFFINITY_BITS);

  static Unit unit = null;
  private static class ApplicationMapHelper { // access to the application maps.

    private Properties appMap;
    // this map gives an application's Affinity from its name
    // ("name." keys) and its name from its Affinity ("mask." keys)
    private Properties appIdMap;
    // this map describes how to get an application's ID from an
    // application's Affinity.

    private ApplicationMapHelper(String mapDir,
				 String appMapFileName,
				 String appIdMapFileName)
    {
      PropertiesLoader pl = new PropertiesLoader();
      appMap = pl.getProperties(mapDir, appMapFileName);
      appIdMap = pl.getProperties(mapDir, appIdMapFileName);
    } //ApplicationMapHelper()

    Affinity getAffinity(String applicationName) {
      Affinity aff = null;
      if(appMap != null){
	String aff_string = appMap.getProperty("name." + applicationName);
	if(aff_string != null){ // application could be found
	  try {
	    aff = new Affinity(aff_string);
	  } catch (AffinityException ae) {}
	}
      }
      return aff;
    } //getAffinity()

    String getApplicationId( final String affinityString ) {
      String appId = "???";
      Affinity aff = null;
      try { aff = new Affinity(affinityString); }
      catch(AffinityException ae) { return appId; }

      return getApplicationId( aff );
    } //getApplicationId()

    String getApplicationId( final Affinity aff ) {
      String appId = "???";
      if(appIdMap != null) {
	appId = appIdMap.getProperty("mask." + aff.toString(), appId);
      }
      return appId;
    } //getApplicationId()

    private Array getApplicationMap( final Array appIds ) {
      Array result = new Array();
      if(appMap == null){
	return result;
      }
      for(Enumeration properties = appMap.propertyNames();
	  properties.hasMoreElements();){
	boolean include = true;
	String key = (String) properties.nextElement();
	if(key.startsWith("name.")){
	  String aff_string = appMap.getProperty(key).trim();
	  Pair tuple;
	  String app_name = key.substring( 5 );	// remove "name." from key/name.
	  if(appIds != null) {
	    // only add the app to the result if its id is among appIds.
	    String id = getApplicationId( aff_string );
	    id = id.toUpperCase();
	    if(!appIds.contains(id)) include = false;
	  }
	  if(include){
	    tuple = new Pair(new String(app_name), // application Name
			     new String(aff_string)); // application affinity
	    result.add( tuple ); // insert this application in the result.
	  }
	}
      }
      return result;
    } //getApplicationMap()

    String getApplicationName( String appId ) {
      String appName = "???";
      Affinity aff;
      try { aff = new Affinity(appId); }
      catch (AffinityException ae) { return appName; }
      return getApplicationName(aff);
    }

    String getApplicationName( final Affinity aff ) {
      String appName = "???";
      if(appMap != null) appName = appMap.getProperty("mask." + aff.toString(), appName);
      return appName;
    } //getApplicationName()

    static ApplicationMapHelper make(String mapDir,
				     String mapFileName,
				     String idMapFileName)
    {
      if(ApplicationMapHelper.self == null)
	ApplicationMapHelper.self = new ApplicationMapHelper(mapDir, mapFileName, idMapFileName);
      return ApplicationMapHelper.self;
    }
    static private ApplicationMapHelper self = null;
  } // end of class definiton for ApplicationMapHelper
  static private ApplicationMapHelper appMapHelper = null;

  //b = bit index for the masks
  static {
  //set the System mask's bits.
    for (int b = START_OF_SYSTEM_BITS ; b < START_OF_VERSION_BITS ; b++)
      {
	_Just_System_Bits.set(b);
	_Just_Version_Bits.clear(b);
	_Just_Feature_Bits.clear(b);
	_System_Version_Bits.set(b);
	_System_Feature_Bits.set(b);
	_Version_Feature_Bits.clear(b);
	_allOnes.set(b);
      }

    //set the Version mask's bits.
    for (int b = START_OF_VERSION_BITS ; b < START_OF_FEATURE_BITS ; b++)
      {
	_Just_System_Bits.clear(b);
	_Just_Version_Bits.set(b);
	_Just_Feature_Bits.clear(b);
	_System_Version_Bits.set(b);
	_System_Feature_Bits.clear(b);
	_Version_Feature_Bits.set(b);
	_allOnes.set(b);
      }

    //set the Feature mask's bits.
    for (int b = START_OF_FEATURE_BITS ; b < AFFINITY_BITS ; b++)
      {
	_Just_System_Bits.clear(b);
	_Just_Version_Bits.clear(b);
	_Just_Feature_Bits.set(b);
	_System_Version_Bits.clear(b);
	_System_Feature_Bits.set(b);
	_Version_Feature_Bits.set(b);
	_allOnes.set(b);
      }
  }

} // class Affinity
