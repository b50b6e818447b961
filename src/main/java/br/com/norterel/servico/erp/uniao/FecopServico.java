/*
 * Fetches the FECOP record for a state abbreviation by delegating to FecopRepositorio inside a
 * transaction. Unlike the list services, the result is returned as is, with no empty-result
 * helper.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.erp.uniao.Fecop;
import br.com.norterel.repositorio.erp.uniao.FecopRepositorio;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FecopServico {

  /**
   * This service does not extend Servico, so Spring injects the repository here as a field.
   */
  @Autowired
  private FecopRepositorio fecopRepositorio;

  @Transactional
  public Fecop buscarAliquotaFecop(String ufSigla){
    // ufSigla is passed through unchanged, so its format and case are whatever the repository
    // query expects.
    return fecopRepositorio.buscarAliquotaFecop(ufSigla);
  }
}
