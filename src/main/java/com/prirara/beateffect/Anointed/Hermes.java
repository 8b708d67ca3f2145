/*
 * Holds one mask's settings as plain strings, with one field per setting and a setter and often a
 * getter for each. Each setter stores its argument unchanged and each getter returns the stored
 * reference, so nothing here parses, trims, checks or defaults a value. A field whose setter has
 * not run reads as null. A caller that needs a number, such as an opacity or a blur value, must
 * convert the string itself and must handle null or malformed text. The fields have no access
 * modifier, so classes in this package can also read and write them directly, bypassing the
 * accessors.
 */
package com.prirara.beateffect.Anointed;

/**
 * One mask of an effect pack's def.json: the mask picture and the filters and blends applied
 * under it. Each value is kept as the string that def.json gives.
 */
public class Hermes {
    /**
     * The only public field, so any class can read or change the mask name directly; setMaskName
     * is the only other way to set it, and there is no getter.
     */
    public String MaskName;
    /**
     * Every field here is package-private and starts as null. The blend fields come in groups of
     * three per blend mode: a default file, an opacity and a status. The blur, pixelation and
     * posterize effects pair a status with a value. Curve pairs a status with a default file.
     * Grayscale, monochrome, sepia and sketch have only a status.
     */
    String BlendAddDefaultFile, BlendAddOpacity, BlendAddStatus, BlendAlphaDefaultFile,
            BlendAlphaOpacity, BlendAlphaStatus, BlendColorBurnDefaultFile, BlendColorBurnOpacity,
            BlendColorBurnStatus, BlendColorDefaultFile, BlendColorOpacity, BlendColorStatus,
            BlendDarkenDefaultFile, BlendDarkenOpacity, BlendDarkenStatus,
            BlendDifferenceDefaultFile, BlendDifferenceOpacity, BlendDifferenceStatus,
            BlendDisolveDefaultFile, BlendDisolveOpacity, BlendDisolveStatus,
            BlendDivideDefaultFile, BlendDivideOpacity, BlendDivideStatus, BlendDodgeDefaultFile,
            BlendDodgeOpacity, BlendDodgeStatus, BlendExclusionDefaultFile, BlendExclusionOpacity,
            BlendExclusionStatus, BlendHardLightDefaultFile, BlendHardLightOpacity,
            BlendHardLightStatus, BlendHueDefaultFile, BlendHueOpacity, BlendHueStatus,
            BlendLightenDefaultFile, BlendLightenOpacity, BlendLightenStatus,
            BlendLinearBurnDefaultFile, BlendLinearBurnOpacity, BlendLinearBurnStatus,
            BlendLuminosityDefaultFile, BlendLuminosityOpacity, BlendLuminosityStatus,
            BlendMultiplyDefaultFile, BlendMultiplyOpacity, BlendMultiplyStatus,
            BlendOverlayDefaultFile, BlendOverlayOpacity, BlendOverlayStatus,
            BlendSaturationDefaultFile, BlendSaturationOpacity, BlendSaturationStatus,
            BlendScreenDefaultFile, BlendScreenOpacity, BlendScreenStatus,
            BlendSoftLightDefaultFile, BlendSoftLightOpacity, BlendSoftLightStatus,
            BlendSubtractDefaultFile, BlendSubtractOpacity, BlendSubtractStatus, BlurStatus,
            BlurValue, CurveDefaultFile, CurveStatus, GrayscaleStatus, MonochromeStatus,
            PixelationStatus, PixelationValue, PosterizeStatus, PosterizeValue, SepiaStatus,
            SketchStatus;

    /**
     * Accessors for the add blend. From here down, each blend mode repeats the same pattern: a
     * setter that stores the string as given and a getter that returns it, with no copy and no
     * conversion.
     */
    public void setBlendAddDefaultFile(String value) { BlendAddDefaultFile = value; }
    public String getBlendAddDefaultFile() { return BlendAddDefaultFile; }
    public void setBlendAddOpacity(String value) { BlendAddOpacity = value; }
    public String getBlendAddOpacity() { return BlendAddOpacity; }
    public void setBlendAddStatus(String value) { BlendAddStatus = value; }
    public String getBlendAddStatus() { return BlendAddStatus; }
    /**
     * The alpha blend's three values have setters but no getters. Code outside this package can
     * write them but cannot read them back. Classes in this package read the fields themselves.
     */
    public void setBlendAlphaDefaultFile(String value) { BlendAlphaDefaultFile = value; }
    public void setBlendAlphaOpacity(String value) { BlendAlphaOpacity = value; }
    public void setBlendAlphaStatus(String value) { BlendAlphaStatus = value; }
    /**
     * Opacity stays text here. A value such as "0.5" comes back as the same string, and turning it
     * into a number is left to the reader of the getter.
     */
    public void setBlendColorBurnDefaultFile(String value) { BlendColorBurnDefaultFile = value; }
    public String getBlendColorBurnDefaultFile() { return BlendColorBurnDefaultFile; }
    public void setBlendColorBurnOpacity(String value) { BlendColorBurnOpacity = value; }
    public String getBlendColorBurnOpacity() { return BlendColorBurnOpacity; }
    public void setBlendColorBurnStatus(String value) { BlendColorBurnStatus = value; }
    public String getBlendColorBurnStatus() { return BlendColorBurnStatus; }
    /**
     * Accessors for the color blend's file, opacity and status, stored and returned as given.
     */
    public void setBlendColorDefaultFile(String value) { BlendColorDefaultFile = value; }
    public String getBlendColorDefaultFile() { return BlendColorDefaultFile; }
    public void setBlendColorOpacity(String value) { BlendColorOpacity = value; }
    public String getBlendColorOpacity() { return BlendColorOpacity; }
    public void setBlendColorStatus(String value) { BlendColorStatus = value; }
    public String getBlendColorStatus() { return BlendColorStatus; }
    /**
     * Accessors for the darken blend's trio. As with every pair here, a getter returns the last
     * value set, or null if its setter never ran.
     */
    public void setBlendDarkenDefaultFile(String value) { BlendDarkenDefaultFile = value; }
    public String getBlendDarkenDefaultFile() { return BlendDarkenDefaultFile; }
    public void setBlendDarkenOpacity(String value) { BlendDarkenOpacity = value; }
    public String getBlendDarkenOpacity() { return BlendDarkenOpacity; }
    public void setBlendDarkenStatus(String value) { BlendDarkenStatus = value; }
    public String getBlendDarkenStatus() { return BlendDarkenStatus; }
    /**
     * Accessors for the difference blend's trio, with no defaults.
     */
    public void setBlendDifferenceDefaultFile(String value) { BlendDifferenceDefaultFile = value; }
    public String getBlendDifferenceDefaultFile() { return BlendDifferenceDefaultFile; }
    public void setBlendDifferenceOpacity(String value) { BlendDifferenceOpacity = value; }
    public String getBlendDifferenceOpacity() { return BlendDifferenceOpacity; }
    public void setBlendDifferenceStatus(String value) { BlendDifferenceStatus = value; }
    public String getBlendDifferenceStatus() { return BlendDifferenceStatus; }
    /**
     * The Disolve accessors follow the field names exactly. Any code that calls them by name, or
     * matches them with reflection, must use this spelling.
     */
    public void setBlendDisolveDefaultFile(String value) { BlendDisolveDefaultFile = value; }
    public String getBlendDisolveDefaultFile() { return BlendDisolveDefaultFile; }
    public void setBlendDisolveOpacity(String value) { BlendDisolveOpacity = value; }
    public String getBlendDisolveOpacity() { return BlendDisolveOpacity; }
    public void setBlendDisolveStatus(String value) { BlendDisolveStatus = value; }
    public String getBlendDisolveStatus() { return BlendDisolveStatus; }
    /**
     * Accessors for the divide blend's file, opacity and status.
     */
    public void setBlendDivideDefaultFile(String value) { BlendDivideDefaultFile = value; }
    public String getBlendDivideDefaultFile() { return BlendDivideDefaultFile; }
    public void setBlendDivideOpacity(String value) { BlendDivideOpacity = value; }
    public String getBlendDivideOpacity() { return BlendDivideOpacity; }
    public void setBlendDivideStatus(String value) { BlendDivideStatus = value; }
    public String getBlendDivideStatus() { return BlendDivideStatus; }
    /**
     * Accessors for the dodge blend's trio.
     */
    public void setBlendDodgeDefaultFile(String value) { BlendDodgeDefaultFile = value; }
    public String getBlendDodgeDefaultFile() { return BlendDodgeDefaultFile; }
    public void setBlendDodgeOpacity(String value) { BlendDodgeOpacity = value; }
    public String getBlendDodgeOpacity() { return BlendDodgeOpacity; }
    public void setBlendDodgeStatus(String value) { BlendDodgeStatus = value; }
    public String getBlendDodgeStatus() { return BlendDodgeStatus; }
    /**
     * Accessors for the exclusion blend's trio.
     */
    public void setBlendExclusionDefaultFile(String value) { BlendExclusionDefaultFile = value; }
    public String getBlendExclusionDefaultFile() { return BlendExclusionDefaultFile; }
    public void setBlendExclusionOpacity(String value) { BlendExclusionOpacity = value; }
    public String getBlendExclusionOpacity() { return BlendExclusionOpacity; }
    public void setBlendExclusionStatus(String value) { BlendExclusionStatus = value; }
    public String getBlendExclusionStatus() { return BlendExclusionStatus; }
    /**
     * Accessors for the hard light blend's trio.
     */
    public void setBlendHardLightDefaultFile(String value) { BlendHardLightDefaultFile = value; }
    public String getBlendHardLightDefaultFile() { return BlendHardLightDefaultFile; }
    public void setBlendHardLightOpacity(String value) { BlendHardLightOpacity = value; }
    public String getBlendHardLightOpacity() { return BlendHardLightOpacity; }
    public void setBlendHardLightStatus(String value) { BlendHardLightStatus = value; }
    public String getBlendHardLightStatus() { return BlendHardLightStatus; }
    /**
     * Accessors for the hue blend's trio.
     */
    public void setBlendHueDefaultFile(String value) { BlendHueDefaultFile = value; }
    public String getBlendHueDefaultFile() { return BlendHueDefaultFile; }
    public void setBlendHueOpacity(String value) { BlendHueOpacity = value; }
    public String getBlendHueOpacity() { return BlendHueOpacity; }
    public void setBlendHueStatus(String value) { BlendHueStatus = value; }
    public String getBlendHueStatus() { return BlendHueStatus; }
    /**
     * Accessors for the lighten blend's trio.
     */
    public void setBlendLightenDefaultFile(String value) { BlendLightenDefaultFile = value; }
    public String getBlendLightenDefaultFile() { return BlendLightenDefaultFile; }
    public void setBlendLightenOpacity(String value) { BlendLightenOpacity = value; }
    public String getBlendLightenOpacity() { return BlendLightenOpacity; }
    public void setBlendLightenStatus(String value) { BlendLightenStatus = value; }
    public String getBlendLightenStatus() { return BlendLightenStatus; }
    /**
     * Accessors for the linear burn blend's trio.
     */
    public void setBlendLinearBurnDefaultFile(String value) { BlendLinearBurnDefaultFile = value; }
    public String getBlendLinearBurnDefaultFile() { return BlendLinearBurnDefaultFile; }
    public void setBlendLinearBurnOpacity(String value) { BlendLinearBurnOpacity = value; }
    public String getBlendLinearBurnOpacity() { return BlendLinearBurnOpacity; }
    public void setBlendLinearBurnStatus(String value) { BlendLinearBurnStatus = value; }
    public String getBlendLinearBurnStatus() { return BlendLinearBurnStatus; }
    /**
     * Accessors for the luminosity blend's trio.
     */
    public void setBlendLuminosityDefaultFile(String value) { BlendLuminosityDefaultFile = value; }
    public String getBlendLuminosityDefaultFile() { return BlendLuminosityDefaultFile; }
    public void setBlendLuminosityOpacity(String value) { BlendLuminosityOpacity = value; }
    public String getBlendLuminosityOpacity() { return BlendLuminosityOpacity; }
    public void setBlendLuminosityStatus(String value) { BlendLuminosityStatus = value; }
    public String getBlendLuminosityStatus() { return BlendLuminosityStatus; }
    /**
     * Accessors for the multiply blend's trio.
     */
    public void setBlendMultiplyDefaultFile(String value) { BlendMultiplyDefaultFile = value; }
    public String getBlendMultiplyDefaultFile() { return BlendMultiplyDefaultFile; }
    public void setBlendMultiplyOpacity(String value) { BlendMultiplyOpacity = value; }
    public String getBlendMultiplyOpacity() { return BlendMultiplyOpacity; }
    public void setBlendMultiplyStatus(String value) { BlendMultiplyStatus = value; }
    public String getBlendMultiplyStatus() { return BlendMultiplyStatus; }
    /**
     * Accessors for the overlay blend's trio.
     */
    public void setBlendOverlayDefaultFile(String value) { BlendOverlayDefaultFile = value; }
    public String getBlendOverlayDefaultFile() { return BlendOverlayDefaultFile; }
    public void setBlendOverlayOpacity(String value) { BlendOverlayOpacity = value; }
    public String getBlendOverlayOpacity() { return BlendOverlayOpacity; }
    public void setBlendOverlayStatus(String value) { BlendOverlayStatus = value; }
    public String getBlendOverlayStatus() { return BlendOverlayStatus; }
    /**
     * Accessors for the saturation blend's trio.
     */
    public void setBlendSaturationDefaultFile(String value) { BlendSaturationDefaultFile = value; }
    public String getBlendSaturationDefaultFile() { return BlendSaturationDefaultFile; }
    public void setBlendSaturationOpacity(String value) { BlendSaturationOpacity = value; }
    public String getBlendSaturationOpacity() { return BlendSaturationOpacity; }
    public void setBlendSaturationStatus(String value) { BlendSaturationStatus = value; }
    public String getBlendSaturationStatus() { return BlendSaturationStatus; }
    /**
     * Accessors for the screen blend's trio.
     */
    public void setBlendScreenDefaultFile(String value) { BlendScreenDefaultFile = value; }
    public String getBlendScreenDefaultFile() { return BlendScreenDefaultFile; }
    public void setBlendScreenOpacity(String value) { BlendScreenOpacity = value; }
    public String getBlendScreenOpacity() { return BlendScreenOpacity; }
    public void setBlendScreenStatus(String value) { BlendScreenStatus = value; }
    public String getBlendScreenStatus() { return BlendScreenStatus; }
    /**
     * Accessors for the soft light blend's trio.
     */
    public void setBlendSoftLightDefaultFile(String value) { BlendSoftLightDefaultFile = value; }
    public String getBlendSoftLightDefaultFile() { return BlendSoftLightDefaultFile; }
    public void setBlendSoftLightOpacity(String value) { BlendSoftLightOpacity = value; }
    public String getBlendSoftLightOpacity() { return BlendSoftLightOpacity; }
    public void setBlendSoftLightStatus(String value) { BlendSoftLightStatus = value; }
    public String getBlendSoftLightStatus() { return BlendSoftLightStatus; }
    /**
     * Accessors for the subtract blend's trio, the last blend mode in the class.
     */
    public void setBlendSubtractDefaultFile(String value) { BlendSubtractDefaultFile = value; }
    public String getBlendSubtractDefaultFile() { return BlendSubtractDefaultFile; }
    public void setBlendSubtractOpacity(String value) { BlendSubtractOpacity = value; }
    public String getBlendSubtractOpacity() { return BlendSubtractOpacity; }
    public void setBlendSubtractStatus(String value) { BlendSubtractStatus = value; }
    public String getBlendSubtractStatus() { return BlendSubtractStatus; }
    /**
     * Blur pairs an on/off status with a strength value. Both are strings, so a caller must parse
     * the value before using it as a radius or amount.
     */
    public void setBlurStatus(String value) { BlurStatus = value; }
    public String getBlurStatus() { return BlurStatus; }
    public void setBlurValue(String value) { BlurValue = value; }
    public String getBlurValue() { return BlurValue; }
    /**
     * The curve's file and status have setters only. Outside this package they can be written but
     * not read back.
     */
    public void setCurveDefaultFile(String value) { CurveDefaultFile = value; }
    public void setCurveStatus(String value) { CurveStatus = value; }
    /**
     * Grayscale has a status and no value.
     */
    public void setGrayscaleStatus(String value) { GrayscaleStatus = value; }
    public String getGrayscaleStatus() { return GrayscaleStatus; }
    /**
     * Sets the same public field that callers can also assign directly.
     */
    public void setMaskName(String value) { MaskName = value; }
    /**
     * Monochrome has a setter and no getter, so it is read through the package-private field.
     */
    public void setMonochromeStatus(String value) { MonochromeStatus = value; }
    /**
     * Pixelation, like blur, pairs a status with a value string that the caller must parse.
     */
    public void setPixelationStatus(String value) { PixelationStatus = value; }
    public String getPixelationStatus() { return PixelationStatus; }
    public void setPixelationValue(String value) { PixelationValue = value; }
    public String getPixelationValue() { return PixelationValue; }
    /**
     * Posterize pairs a status with a value string, with no range check here.
     */
    public void setPosterizeStatus(String value) { PosterizeStatus = value; }
    public String getPosterizeStatus() { return PosterizeStatus; }
    public void setPosterizeValue(String value) { PosterizeValue = value; }
    public String getPosterizeValue() { return PosterizeValue; }
    /**
     * Sepia has a status only.
     */
    public void setSepiaStatus(String value) { SepiaStatus = value; }
    public String getSepiaStatus() { return SepiaStatus; }
    /**
     * Sketch has a status only. Like the others, it is stored and returned unchanged.
     */
    public void setSketchStatus(String value) { SketchStatus = value; }
    public String getSketchStatus() { return SketchStatus; }
}
