// Stand-in for two entry-point marker interfaces of Hilt's generated component that the served
// hilt-android does not ship under these names; they carry no members.
package dagger.hilt.android.internal.managers

interface ManagerEntryPoint

interface ComponentManagerEntryPoint
