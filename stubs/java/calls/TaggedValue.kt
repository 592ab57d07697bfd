// Stand-in for the delivery task Retrofit's ExecutorCallbackCall posts: it carries the call it reports on.
package calls

class TaggedValue(val call: Any)
