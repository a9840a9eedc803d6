/*
 * Predicate interface deciding whether a BDJAppProxy passes a filter.
 */
package com.cl.bdj.appmanager;

interface AppFilter
{
  boolean accept(BDJAppProxy app);
}
