/*
 * Plain holder pairing a list of RailSection with an optional Resource.
 */
package app.recording.model

import app.model.Resource
import app.jaltenix.model.RailSection

class SectionGroup(val sections: List<RailSection>, val resource: Resource?)
