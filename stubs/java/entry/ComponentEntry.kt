// Stand-in for the entry-point marker interface that Hilt's generated application component
// implements; it carries no members.
package entry

interface ComponentEntry
