/*
 * Maps single-character codes to enums and holds default connection settings. Each enum keeps its
 * code in a public descriptor field. Its fromDescriptor method scans values() in declaration order
 * and throws IllegalArgumentException when no constant matches, so callers must handle or avoid
 * unknown codes. The service, test runner and results classes implement this interface so they can
 * use these names unqualified.
 */
package tv.dorretor.creditcard.eclinx;

public interface EclinxConstants
{
   /**
    * Direction of the money flow. It is passed to the Transaction constructor and read back from
    * the DbCr reply field.
    */
   enum DebitCredit
   {
      DEBIT ('D'),
      CREDIT ('C');

      public final char descriptor;

      DebitCredit(final char aDescr)
      {
         this.descriptor = aDescr;
      }

      /**
       * Comparison is exact and case-sensitive, so 'C' returns CREDIT while 'c' matches nothing
       * and throws.
       */
      public static DebitCredit fromDescriptor(final char aValue)
      {
         for (final DebitCredit dc : DebitCredit.values())
         {
            if (dc.descriptor == aValue)
            {
               return dc;
            }
         }
         throw new IllegalArgumentException("Invalid DebitCredit value '" + aValue + "'.");
      }
   }

   /**
    * Authorization mode given to Transaction. The service debits with AUTH_AND_CAPTURE and credits
    * with CAPTURE.
    */
   enum AuthType
   {
      AUTH_ONLY ('A'),
      AUTH_AND_CAPTURE ('B'),
      CAPTURE ('C'),
      FORCED_AUTH ('F');

      public final char descriptor;

      AuthType(final char aDescr)
      {
         this.descriptor = aDescr;
      }

      public static AuthType fromDescriptor(final char aValue)
      {
         for (final AuthType at : AuthType.values())
         {
            if (at.descriptor == aValue)
            {
               return at;
            }
         }
         throw new IllegalArgumentException("Invalid AuthType value '" + aValue + "'.");
      }
   }

   /**
    * Decoded from the first character of the Status reply field. EclinxTransactionResults counts
    * APPROVED, FORCED_ACCEPTED and EXISTS as approved.
    */
   enum TransactionStatus
   {
      APPROVED ('A'),
      VOIDED ('V'),
      PARTIAL_CREDIT ('C'),
      FORCED_ACCEPTED ('M'),
      DECLINED ('D'),
      FAILED ('F'),
      EXISTS ('E'); // Duplicate transaction

      public final char descriptor;

      TransactionStatus(final char aDescr)
      {
         this.descriptor = aDescr;
      }

      /**
       * A character outside the seven codes raises IllegalArgumentException rather than returning
       * null, and getTransactionStatus lets it propagate.
       */
      public static TransactionStatus fromDescriptor(final char aValue)
      {
         for (final TransactionStatus ts : TransactionStatus.values())
         {
            if (ts.descriptor == aValue)
            {
               return ts;
            }
         }
         throw new IllegalArgumentException("Invalid Transaction Status value '" + aValue + "'.");
      }
   }

   enum CvvIndicator
   {
      NOT_PROVIDED ('N'),
      PRESENT ('P'),
      ILLEGIBLE ('I'),
      MISSING ('M');

      public final char descriptor;

      CvvIndicator(final char aDescr)
      {
         this.descriptor = aDescr;
      }

      public static CvvIndicator fromDescriptor(final char aValue)
      {
         for (final CvvIndicator at : CvvIndicator.values())
         {
            if (at.descriptor == aValue)
            {
               return at;
            }
         }
         throw new IllegalArgumentException("Invalid CvvIndicator value '" + aValue + "'.");
      }
   }

   /**
    * Decoded from the first character of the ReturnStatus reply field by getReturnStatus.
    */
   enum ReturnStatus
   {
      AUTHORIZED ('A'),
      IN_CURRENT_BATCH ('S'),
      BEING_PROCESSED ('P'),
      PROCESSED ('M');

      public final char descriptor;

      ReturnStatus(final char aDescr)
      {
         this.descriptor = aDescr;
      }

      public static ReturnStatus fromDescriptor(final char aValue)
      {
         for (final ReturnStatus ts : ReturnStatus.values())
         {
            if (ts.descriptor == aValue)
            {
               return ts;
            }
         }
         throw new IllegalArgumentException("Invalid ReturnStatus value '" + aValue + "'.");
      }
   }

   /**
    * Default merchant id, user and password, which EclinxTest hands to EclinxService.
    */
   static final String DORRETOR_ID = "demo-merchant";
   static final String DORRETOR_USER = "demo-user";
   static final String DORRETOR_PASSWORD = "<PASSWORD>";

   /**
    * Default endpoint. EclinxTest.main lets the eclinx.url system property replace it, but
    * testECLinx uses it directly.
    */
   static final String EC_LINX_URL = "https://eclinxplus.3deltademo.com/secure/external/ExternalAuthXml.asp";

   public static final String NO_VALUE = "";

}
