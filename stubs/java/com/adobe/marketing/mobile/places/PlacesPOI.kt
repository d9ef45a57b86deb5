/*
 * Stand-in for the Adobe Experience Platform Places extension's types, which are not served here:
 * a point of interest and the error a lookup can answer with.
 */
package com.adobe.marketing.mobile.places

class PlacesPOI(val identifier: String, val name: String, val latitude: Double, val longitude: Double, val radius: Double)

class PlacesRequestError
