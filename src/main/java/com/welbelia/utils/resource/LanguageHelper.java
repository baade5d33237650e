/*
 * Returns one of four per-language values by exact Locale equality; traditional Chinese and every
 * unmatched locale, null included, get chiObject.
 */
package com.welbelia.utils.resource;

import java.util.Locale;

public class LanguageHelper {


	/** 泰语 */
	public static final Locale THAI  = new Locale( "th", "TH", "TH" );  
	
	/**
	 * 英语，泰语，繁体中文和简体中文，除了这四种其它语言都返回chiObject
	 */
	public static <T> T chooseContentAccordingToLanguageMode( Locale LanguageMode, T simChiObject, T chiObject, T engObject, T thaiObject )
	{
		// Locale.ENGLISH has no country, so a locale such as en_US misses this branch and falls
		// back to chiObject.
		if( Locale.ENGLISH.equals( LanguageMode ) )
		{
			chiObject=engObject;
		}
		else if( Locale.SIMPLIFIED_CHINESE.equals( LanguageMode ) )
		{
			chiObject=simChiObject;
		}
		else if( Locale.TRADITIONAL_CHINESE.equals( LanguageMode ) )
		{
			// 繁体中文保持chiObject
		}
		else if( THAI.equals( LanguageMode ) )
		{
			// Matching THAI needs the variant TH as well as language th and country TH.
			chiObject=thaiObject;
		}
		return chiObject;
	}

}
