/*
 * An empty class with no fields or methods of its own.
 */
package com.calrerix.ssmplus.beans;

public class PortSearchResult {

}
