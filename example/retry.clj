;; Tries an action that always fails, collects each exception, and gives up with
;; RetriesExhaustedException. Run from the project's root: mvn -B -q compile exec:java
(import 'rn.clorine.RetriesExhaustedException)

(defn flaky-action [attempt]
  (throw (java.io.IOException. (str "connection refused on try " attempt))))

(defn with-retries [tries action]
  (loop [attempt 1 errors []]
    (let [result (try {:value (action attempt)} (catch Exception e {:error e}))]
      (cond
        (contains? result :value) (:value result)
        (< attempt tries) (recur (inc attempt) (conj errors (:error result)))
        :else (throw (RetriesExhaustedException.
                      (str "gave up after " tries " tries")
                      (conj errors (:error result))))))))

(try
  (with-retries 3 flaky-action)
  (catch RetriesExhaustedException e
    (println (.getMessage e))
    (doseq [error (.errors e)]
      (println " -" (.getMessage error)))))
