/*
 * A list whose elements are themselves lists of Double; subclassing ArrayList gives each level a
 * named concrete type.
 */
package com.misavex.android.musicscore.bean

class TIMENODE : ArrayList<TIMENODE.TIMENODESubList>(){
    class TIMENODESubList : ArrayList<Double>()
}
