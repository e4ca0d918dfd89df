// Stand-in for Parallel API's SharedParallelismConsumer: marks machines that take shared parallelism.
package icu.kudikan.parallelapi;

public interface SharedParallelismConsumer {
}
