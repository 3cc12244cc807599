package com.a11.compliance.core.checker.evaluator

import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo

/**
 * The Evaluator interface defines the contract for evaluating data in the checker library.
 */
interface Evaluator {
    /**
     * Evaluates the provided information and returns a Boolean result.
     *
     * @param info The [EvaluatorInfo] object containing the information to be evaluated (nullable).
     * @return Boolean The result of the evaluation.
     */
    fun evaluate(info: EvaluatorInfo? = null): Boolean
}
