/*
 * Bundles one audited object with its audit entity and the Envers revision type (add, modify or
 * delete) into a single result value, filled by the constructor and exposed as public fields.
 */
package br.com.norterel.modelo.comum;

import java.io.Serializable;

import org.hibernate.envers.RevisionType;

/**
 *
 * @descrition Objeto de Auditoria usado para retornar na api.
 *
 */
public class ObjetoAuditoria implements Serializable{

    private static final long serialVersionUID = 4813031023365231774L;

    public Object objetoAuditado;
    public AuditoriaEntidade auditoriaEntidade;
    public RevisionType tipoRevisao;

    public ObjetoAuditoria(Object objetoAuditado, AuditoriaEntidade auditoriaEntidade, RevisionType tipoRevisao) {
        this.objetoAuditado = objetoAuditado;
        this.auditoriaEntidade = auditoriaEntidade;
        this.tipoRevisao = tipoRevisao;
    }
    
}
