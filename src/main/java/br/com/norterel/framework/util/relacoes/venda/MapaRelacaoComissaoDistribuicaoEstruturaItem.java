/*
 * Declares an empty public class with no fields, methods or annotations.
 */
package br.com.norterel.framework.util.relacoes.venda;

public class MapaRelacaoComissaoDistribuicaoEstruturaItem {
}
