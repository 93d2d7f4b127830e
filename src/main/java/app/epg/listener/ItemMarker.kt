/*
 * Empty marker interface that the row and column markers extend.
 */
package app.epg.listener

interface ItemMarker
