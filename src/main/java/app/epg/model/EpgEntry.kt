/*
 * Empty marker interface implemented by the blank, cell, event, placeholder and slot entries.
 */
package app.epg.model

interface EpgEntry
