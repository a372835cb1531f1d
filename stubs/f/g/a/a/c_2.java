// Stand-in for the keep-alive library's callback: b(times) on each run, a() when it stops.
package f.g.a.a;

public interface c_2 {
    void b(int times);

    void a();
}
