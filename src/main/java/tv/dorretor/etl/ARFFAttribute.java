/*
 * Holds the name and type text of one ARFF attribute. The type is "numeric", a brace-enclosed
 * category list, the word "nominal", or other text such as the default "string". ARFFHeader builds
 * these from @attribute lines and writes them back through toString.
 */
package tv.dorretor.etl;

public class ARFFAttribute
{
  public ARFFAttribute(String theName, String theType)
  {
    myName = theName;
    myType = theType;
  }

  public String getName()
  {
    return myName;
  }

  public void setName(String theName)
  {
    myName = theName;
  }

  public boolean isNominal()
  {
    return isType("nominal");
  }

  /**
   * With a true flag only the literal type word counts; otherwise a brace list such as {a,b}
   * counts too.
   */
  public boolean isNominal(boolean theLiteral)
  {
    if (theLiteral)
    {
      return myType.equals("nominal");
    }
    else
    {
      return isNominal();
    }
  }

  /**
   * Brace lists are split on commas and compared trimmed, so type {red, green} accepts " green ".
   * Types that are neither numeric nor nominal accept any value.
   */
  public boolean isValidValue(String theValue)
  {
    if (myType.equals("numeric"))
    {
      try
      {
        Double.parseDouble(theValue);
        return true;
      }
      catch (NumberFormatException exception)
      {
        return false;
      }
    }
    else if (isNominal())
    {
      final String[] categories = myType.substring(1, myType.length() - 1).split(",");
      for (String category : categories)
      {
        if (category.trim().equals(theValue.trim()))
        {
          return true;
        }
      }
      return false;
    }
    else
    {
      return true;
    }
  }

  public String getType()
  {
    return myType;
  }

  public boolean isType(String theType)
  {
    if (myType.equals(theType))
    {
      return true;
    }
    else if (theType.equals("nominal"))
    {
      return myType.startsWith("{");
    }
    else
    {
      return false;
    }
  }

  public void setType(String theType)
  {
    myType = theType;
  }

  public String toString()
  {
    return myName + " " + myType;
  }

  private String myName = "";
  private String myType = "string";
}
