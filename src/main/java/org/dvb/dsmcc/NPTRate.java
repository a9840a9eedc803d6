package org.dvb.dsmcc;

/**
 * Rate of an NPT time base as numerator / denominator.
 */
public class NPTRate
{
   private int numerator;
   private int denominator;

   /**
    * Stored unchecked; for example 1/1 is normal play and 1/2 half speed.
    */
   NPTRate(int numerator, int denominator)
   {
      this.numerator = numerator;
      this.denominator = denominator;
   }

   public int getNumerator()
   {
      return numerator;
   }

   public int getDenominator()
   {
      return denominator;
   }
}
