/*
 * Graphics-specific screen template that adds preference IDs for video mixing, matte support and
 * image scaling. It classes video mixing as a screen preference and the other two as configuration
 * preferences, and it scores configurations through the inherited match score.
 */
package org.havi.ui;

public class HGraphicsConfigTemplate extends HScreenConfigTemplate {
   public static final int VIDEO_MIXING = 12;
   public static final int MATTE_SUPPORT = 13;
   public static final int IMAGE_SCALING_SUPPORT = 14;

   public Object getPreferenceObject(int preference) {
      return super.getPreferenceObject(preference);
   }

   public int getPreferencePriority(int preference) {
      return super.getPreferencePriority(preference);
   }

   public boolean isConfigSupported(HGraphicsConfiguration configuration) {
      // Only a positive score counts as supported, so zero is rejected as well as any negative
      // score.
      return this.getConfigScore(configuration) > 0;
   }

   public void setPreference(int preference, int priority) {
      super.setPreference(preference, priority);
   }

   public void setPreference(int preference, Object object, int priority) {
      super.setPreference(preference, object, priority);
   }

   final boolean isScreenPreference(int preference) {
      return super.isScreenPreference(preference) || preference == 12;
   }

   final boolean isConfigPreference(int preference) {
      return super.isConfigPreference(preference) || preference == 13 || preference == 14;
   }

   final int getConfigScore(HGraphicsConfiguration configuration) {
      int score = super.getMatchScore(configuration);
      if (score < 0){
          return score;
      }

      return score;
   }
}
