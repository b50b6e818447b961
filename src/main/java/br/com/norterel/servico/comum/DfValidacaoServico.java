/*
 * Exposes DfValidacao as a Spring service bean for any fiscal document type.
 */
package br.com.norterel.servico.comum;

import br.com.norterel.modelo.comum.IDocumentoFiscal;

import org.springframework.stereotype.Service;

@Service
public class DfValidacaoServico<T extends IDocumentoFiscal> extends DfValidacao<T> {
}
